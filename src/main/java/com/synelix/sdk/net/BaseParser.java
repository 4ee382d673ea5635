package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.exception.CCPXmlParserException;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 服务器响应结果数据解析器基类 .
 */
public abstract class BaseParser {

	/** 生成响应节点Response的回调接口. */
	public interface OnBuildParseResponse {
		/** 生成Response. */
		Response onBuildResponse();
	}

	/**
	 * 判断是否是根节点.
	 * 
	 * @param tagName
	 *            标签名称
	 * @return true,为根节点;false反之
	 */
	private boolean isRootNode(String tagName) {
		return tagName != null && (tagName.equalsIgnoreCase("Response") || tagName.equalsIgnoreCase("VoiceMessage") || tagName.equalsIgnoreCase("InstanceMessage"));
	}

	/**
	 * 子解析需生成Response.
	 * 
	 * @param funId
	 *            功能Id
	 * @return 基类Response
	 */
	protected abstract Response getResponseByKey(int funId);

	/**
	 * 生成Response.
	 * 
	 * @param msgVar
	 *            消息唯一标识
	 * @return 基类Response
	 */
	protected abstract Response getResponseByVar(int msgVar);

	/**
	 * 解析接收消息数据.
	 * 
	 * @param parser
	 *            XML解析器
	 * @param response
	 *            Response
	 * @param msgVar
	 *            消息唯一标识
	 * @return 是否已处理
	 */
	protected abstract boolean handleParseReceiveMsg(XmlPullParser parser, Response response, int msgVar);

	/**
	 * 解析响应数据.
	 * 
	 * @param parser
	 *            XML解析器
	 * @param response
	 *            Response
	 * @param initialKey
	 *            请求Key
	 * @return 是否已处理
	 */
	protected abstract boolean handleParseResponseMsg(XmlPullParser parser, Response response, int initialKey);

	/**
	 * 解析接收消息.
	 * 
	 * @param parser
	 *            XML解析器
	 * @param response
	 *            Response
	 * @param msgVar
	 *            消息唯一标识
	 */
	private void parseReceiveMsg(XmlPullParser parser, Response response, int msgVar) throws XmlPullParserException, IOException {
		String tagName = parser.getName();
		if (tagName == null
				|| !(tagName.equals("VoiceMessage") || tagName.equals("InstanceMessage"))) {
			// On any root other than a message tag, nextText skips its text content and the result
			// keeps only its initial values.
			parser.nextText();
			return;
		}
		// Each child element goes to handleParseReceiveMsg, and the loop ends at the closing
		// message tag. The return value is ignored here, so the subclass must consume the whole
		// element itself.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			handleParseReceiveMsg(parser, response, msgVar);
		}
	}
	
	/**
	 * 获取消息唯一标识
	 * 
	 * @param parser
	 *            XML解析器
	 * @return msgVar
	 */
	private int parseReceiveMsgVar(XmlPullParser parser) {
		String tagName = parser.getName();
		if (tagName == null
				|| !(tagName.equals("VoiceMessage") || tagName.equals("InstanceMessage"))) {
			
			return 0;
		}
		
		// A message root without a "var" attribute, or with a non-numeric one, makes parseInt
		// throw, and doParser turns that into CCPXmlParserException.
		return Integer.parseInt(parser.getAttributeValue(null, "var"));
	}

	/**
	 * 打印Response内容.
	 * 
	 * @param r
	 *            Response
	 */
	private static void print(Response r) {
		if (r != null) {
			r.print();
		}
	}

	/**
	 * 解析HTTP响应数据.
	 * 
	 * @param key
	 *            底层响应请求Key
	 * @param resource
	 *            http响应数据
	 * @return Response
	 * @throws CCPXmlParserException
	 */
	public Response doParser(int key, InputStream resource) throws CCPXmlParserException {
		return doParser(key, resource, null);
	}

	/**
	 * 解析HTTP响应数据.
	 * 
	 * @param key
	 *            底层响应请求Key
	 * @param resource
	 *            http响应数据
	 * @param response
	 *            已有的Response,为null时新生成
	 * @return Response
	 * @throws CCPXmlParserException
	 */
	public Response doParser(int key, InputStream resource, Response response) throws CCPXmlParserException {
		Response result = null;
		if (resource == null)
			throw new IllegalArgumentException("resource is null.");

		int msgVar = 0;// 消息唯一标识

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(resource, null);
			parser.nextTag();

			String reponseName = parser.getName();
			if (!isRootNode(reponseName))
				throw new IllegalArgumentException("xml root node is invalid.");
			// Key 980107 selects the pushed-message path: the root is read as a message whose
			// "var" attribute picks the Response, and the status-code loop and end-of-document
			// checks are skipped.
			if(key != 980107) {// 980107 为接收消息类型
				if (response == null)
					result = getResponseByKey(key);// 获取Response
				else
					result = response;
				parser.require(XmlPullParser.START_TAG, null, reponseName);
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					String tagName = parser.getName();

					// Both spellings of the status tag are accepted, while the root names are
					// matched ignoring case.
					if (tagName != null && (tagName.equals("statusCode") || tagName.equals("statuscode"))) {// 解析Status标签（支持两种标签）
						result.statusCode = parser.nextText();// 设置statuscode属性
					} else if (tagName != null && tagName.equals("statusMsg")) {// 解析StatusMsg标签
						result.statusMsg = parser.nextText();// 设置StatusMsg属性
					} else {
						// 解析前缀标签对应的处理方法
						if (!handleParseResponseMsg(parser, result, key))
							// 看具体服务类型解析器是否处理
							parser.nextText();
					}
				}

				// These checks reject trailing content after the root, so a well-formed but longer
				// document still fails as a parse error.
				parser.require(XmlPullParser.END_TAG, null, reponseName);
				parser.next();

				parser.require(XmlPullParser.END_DOCUMENT, null, null);
			}else  {
				msgVar = parseReceiveMsgVar(parser);
				if (response == null)
					result = getResponseByVar(msgVar);// 获取Response
				else
					result = response;
				parseReceiveMsg(parser, result, msgVar);
			}
			print(result);// 这里的response已经解析到了最后

		} catch (Exception e) {
			e.printStackTrace();
			// On failure, a Response that was passed in by the caller is also released, not only
			// one created here.
			if (result != null)
				result.released();// 释放Response
			final String error = "ApiParser.doParser parse xml occur errors:" + e.getMessage();
			throw new CCPXmlParserException(error);
		} finally {
			// The stream is always closed, even on success, so the caller must not reuse it.
			if (resource != null) {
				try {
					resource.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
}
