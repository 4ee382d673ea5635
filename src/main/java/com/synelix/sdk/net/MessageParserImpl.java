/*
 * Turns XML pull-parser events from server replies into Response objects for group operations and
 * multimedia send receipts. getResponseByKey picks the Response subtype for a request key, and
 * handleParseResponseMsg fills that object. The casts in the handler hold only when the object
 * came from getResponseByKey with the same key. The create, group-list, group-info and card
 * handlers read one child element per call, while the member-list and multimedia handlers loop up
 * to the enclosing end tag themselves. The push-message hooks do nothing: getResponseByVar gives a
 * plain Response and handleParseReceiveMsg handles nothing.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.ECFileService$UploadImessage;
import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMember;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息回执实现
 */
public class MessageParserImpl extends BaseParser {

	private static final String TAG = MessageParserImpl.class.getSimpleName();

	/**
	 * 多媒体消息回执信息解析
	 * @param xpp 解析器
	 * @param response 需要封装的数据为ECFileService$UploadImessage
	 */
	private void parseMultiMedia(final XmlPullParser xpp, ECFileService$UploadImessage response )
			throws XmlPullParserException, IOException {
		// Reads children until the enclosing element's END_TAG. Each branch calls nextText, which
		// leaves the parser on that child's end tag, so the next nextTag lands on the following
		// sibling. An empty value keeps whatever the field held before. Unknown children are
		// skipped with nextText, which works only for text-only elements because nextText throws
		// on nested tags.
		while (xpp.nextTag() != XmlPullParser.END_TAG) { 
			String key = xpp.getName(); 
			if (key.equals("msgId")) {
				String value = xpp.nextText();
				if (value != null && !value.equals("")) {
					response.msgId = value;
				}
			} else if (key.equals("uploadUrl")) {
				String value = xpp.nextText();
				if (value != null && !value.equals("")) {
					response.uploadUrl = value;
				}
			} else if(key.equals("uploadToken")){
				String value = xpp.nextText();
				if (value != null && !value.equals("")) {
					response.token = value;
				}
				
			} else if(key != null && key.equals("dateCreated")){
				String value = xpp.nextText();
				if (value != null && !value.equals("")) {
					response.dateCreated = value;
				}
			}else {
				xpp.nextText();
			}
		}
	}

    /**
     * ECGroupMember 属性解析
     * @param xpp
     * @param card
     */
    private void parseQueryGroupCardBody(final XmlPullParser xpp, ECGroupMember card)
            throws XmlPullParserException, IOException {
        // Handles the one child element the parser is positioned on, matched by exact name.
        // Non-empty values are trimmed before they are stored.
        final String name = xpp.getName();
        if (name.equals("voipAccount")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setVoipAccount(value.trim());
            }
        } else  if (name.equals("display")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setDisplayName(value.trim());
            }

        } else if (name.equals("tel")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setTel(value.trim());
            }
        } else if (name.equals("mail")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setEmail(value.trim());
            }

        } else if (name.equals("remark")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setRemark(value.trim());
            }
        }else if (name.equals("belong")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                card.setBelong(value.trim());
            }
        }else if (name.equals("isBan")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                // Only the text "1" after trimming marks the member as banned; "0", "true" or any
                // other text gives false.
                card.setBan(("1").equals(value.trim()));
            }
        } else {
            xpp.nextText();
        }
    }

    /**
     * ECGroup属性解析
     * @param xpp
     * @param group
     */
	private void parseQueryGroupInfoBody(final XmlPullParser xpp, ECGroup group)
			throws XmlPullParserException, IOException {
        // Same one-element-per-call pattern as the card parser. type, permission and count go
        // through Integer.parseInt after trimming, so " 5 " gives 5, while non-numeric text such
        // as "abc" throws NumberFormatException out of the parser.
        final String name = xpp.getName();
        if (name.equals("groupId")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setGroupId(value.trim());
            }
        } else  if (name.equals("name")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setName(value.trim());
            }

        } else if(name.equals("type")){
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setGroupType(Integer.parseInt(value.trim()));
            }
        } else if(name.equals("declared")){
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setDeclare(value.trim());
            }

        }else if (name.equals("dateCreated")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setDateCreated(value.trim());
            }
        }else if (name.equals("owner")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setOwner(value.trim());
            }
        }else if (name.equals("permission")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setPermission(Integer.parseInt(value.trim()));
            }
        }else if (name.equals("count")) {
            String value = xpp.nextText();
            if (value != null && !value.equals("")) {
                group.setCount(Integer.parseInt(value.trim()));
            }
        } else {
            xpp.nextText();
        }
    }

    /**
     * 群组成员属性解析
     * @param xpp
     * @param response
     */
    private void parseQueryGroupMembersBody(final XmlPullParser xpp, Response response)
            throws XmlPullParserException, IOException {
        // Each member element becomes a new ECGroupMember whose children are read one by one until
        // the member's end tag. Non-member siblings are skipped. The list is handed to setDataList
        // even when it is empty.
        ArrayList cards = new ArrayList<>();
        while (xpp.nextTag() != XmlPullParser.END_TAG) {
            String key = xpp.getName();
            if (key.equals("member")) {
                ECGroupMember card = new ECGroupMember();
                while (xpp.nextTag() != XmlPullParser.END_TAG) {
                    parseQueryGroupCardBody(xpp, card);
                }
                cards.add(card);
            } else{
                xpp.nextText();
            }
        }
        response.setDataList(cards);
    }

    /**
     * 组信息属性解析
     * @param xpp
     * @param response
     */
	private void parseQueryGroupsBody(final XmlPullParser xpp, Response response)
			throws XmlPullParserException, IOException {
        // A child named "groups" is expanded into one ECGroup per group element, each filled field
        // by field through parseQueryGroupInfoBody. Any other child is skipped with nextText.
        String name = xpp.getName();
        if(name.equals("groups")){
            ArrayList groups = new ArrayList<>();
            while(xpp.nextTag() != XmlPullParser.END_TAG){
                if (xpp.getName().equals("group")) {
                    ECGroup group = new ECGroup();
                    while (xpp.nextTag() != XmlPullParser.END_TAG) {
                        parseQueryGroupInfoBody(xpp, group);
                    }
                    groups.add(group);
                } else {
                    xpp.nextText();
                }
            }
            response.setDataList(groups);
        }else{
            xpp.nextText();
        }
    }

    /**
     * 新建组属性解析
     * @param xpp
     * @param group
     */
	private void parserCreateGroupBody(XmlPullParser xpp, ECGroup group)
			throws XmlPullParserException, IOException {
		// Only groupId is read, and it is stored untrimmed even when empty, unlike the query
		// parsers.
		String name = xpp.getName();

        if (name != null && name.equals("groupId")) {
            group.setGroupId(xpp.nextText());
		} else {
		   xpp.nextText();
		}
	}

	@Override
	protected Response getResponseByKey(int key) {
		// Group list, group info and group creation all get an ECGroup.
		// KEY_MESSAGE_QUERY_GROUP_MEMBERS and every unmapped key get a plain Response, which is
		// enough for the member parser because it only calls setDataList.
		if(key == ParseMatrix.KEY_SEND_MEIDAMSG){
			return new ECFileService$UploadImessage();
		}
        else if(key == ParseMatrix.KEY_MESSAGE_GET_PUBLIC_GROUPS || key == ParseMatrix.KEY_MESSAGE_QUERY_GROUP_INFO
                || key == ParseMatrix.KEY_MESSAGE_CREATE_GROUP){
            return new ECGroup();
        }
        else if(key == ParseMatrix.KEY_MESSAGE_QUERY_GROUPCARD){
            return new ECGroupMember();
        }
		return new Response();
	}
	
	@Override
	protected boolean handleParseResponseMsg(XmlPullParser xpp,
			Response response, int key) throws XmlPullParserException, IOException {

		// Returns true only for the six keys handled below. Keys such as KEY_MESSAGE_MODIFY_GROUP
		// or KEY_MESSAGE_FORBIDS_SPEAK report false.
		boolean ret = true;
		if(key == ParseMatrix.KEY_MESSAGE_CREATE_GROUP){
			parserCreateGroupBody(xpp, (ECGroup)response);
		}
        else if(key == ParseMatrix.KEY_MESSAGE_GET_PUBLIC_GROUPS){
            parseQueryGroupsBody(xpp, response);
        }
        else if(key == ParseMatrix.KEY_MESSAGE_QUERY_GROUP_INFO){
            parseQueryGroupInfoBody(xpp, (ECGroup)response);
        }
        else if(key == ParseMatrix.KEY_MESSAGE_QUERY_GROUPCARD){
            parseQueryGroupCardBody(xpp, (ECGroupMember)response);
        }
        else if(key == ParseMatrix.KEY_MESSAGE_QUERY_GROUP_MEMBERS){
            parseQueryGroupMembersBody(xpp, response);
        }
		else if(key == ParseMatrix.KEY_SEND_MEIDAMSG){
			parseMultiMedia(xpp, (ECFileService$UploadImessage)response);
		}else {
			ret = false;
		}
		return ret;
	}

	@Override
	protected Response getResponseByVar(int var) {
		// Push types are not parsed here, so every var gets a plain Response.
		return new Response();
	}

	@Override
	protected boolean handleParseReceiveMsg(XmlPullParser xpp,
			Response response, int var) {
		// Reports false for every push type and reads nothing from the parser.
		return false;
	}
}
