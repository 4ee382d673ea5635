/*
 * Sends file messages and downloads media over HTTP for the chat layer. A send runs in stages:
 * postFileMessageRequest fills in the size, name and a new id, queryUploadUrlFromServer asks the
 * server for an upload URL and token, and postRequestUploadChunk then streams the file on a
 * background handler thread. The parsed reply decides the final message status, and send results
 * reach the caller through postCallBack. postDownloadRequest saves a downloaded body to a path and
 * accepts it only when the data ends with the AMR stop mark. A lazily created singleton holds the
 * parser, the handler helper and the request signing that these static methods share.
 */
package com.synelix.sdk.core;

import android.os.Build;
import android.text.TextUtils;

import com.synelix.sdk.ECChatManager$OnDownloadMessageListener;
import com.synelix.sdk.ECChatManager$OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.core.im.CCPAudioRecorder;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.im.RecordBlockingQueue;
import com.synelix.sdk.core.im.RecordProduct;
import com.synelix.sdk.core.im.RecordProduct$RecordProductType;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage$MessageStatus;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.net.MessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.ECSDKUtils;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ECFileService
{
    private static final String TAG = "ECSDK.ECFileService";
    /**
     * Shared parser that turns XML reply bodies into response objects, used for both the upload
     * URL reply and the final upload reply.
     */
    final MessageParserImpl mParserImpl = new MessageParserImpl();
    private ECControlManager mCoreManager = null;
    /**
     * Created by getInstance on first use and reused after that.
     */
    private static ECFileService sInstance = null;


    /**
     * Sends a file message in two network steps and reports the result through listener. It
     * returns silently, with no callback, when message is null, its body is not a file body, or
     * the local file is missing. Before each callback the message status is set to FAILED or
     * SUCCESS, and callbacks happen only when listener is non-null.
     */
    public static void postFileMessageRequest(final ECMessage message , final ECChatManager$OnSendMessageListener listener) {
        if(message == null || !(message.getBody() instanceof ECFileMessageBody)){
            return ;
        }
        try {
            // Pauses the calling thread for 500 ms before any work; an interrupt only prints the
            // trace and the method carries on.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        final  ECFileMessageBody body = (ECFileMessageBody) message.getBody();
        if(!new File(body.getLocalUrl()).exists()){
            ECLog4Util.e(TAG, "The file URL does not exist, " + " " + body.getLocalUrl() +"." );
            return ;
        }

        // Length and file name are read from the local file and overwrite what the body held, and
        // a fresh unique id replaces the message id before that id is sent to the server.
        body.setLength(new File(body.getLocalUrl()).length());
        body.setFileName(new File(body.getLocalUrl()).getName());
        message.setMsgId(IMNativeObject.getUniqueID());

        // This callback runs once the upload URL request has finished; either an error code or a
        // null imessage ends the send as FAILED.
        queryUploadUrlFromServer(message, body.getLength(), body.getFileName(), new ECFileService$InnerUploadUrlRequestListener() {
            @Override
            public void onUploadUrlRequest(ECError error, final ECFileService$UploadImessage imessage) {
                // Any code other than "000000", or a missing parsed reply, counts as failure, and
                // the server's error object is passed on to the caller unchanged.
                if(imessage == null || "000000".equals(error.errorCode) != true){
                    if(listener != null){
                        message.setMsgStatus(ECMessage$MessageStatus.FAILED);
                        postCallBack(error, message, listener);
                    }
                    return ;
                }

                // Moves the blocking upload onto the helper's thread handler instead of running it
                // inside the request callback.
                getInstance().mHandlerHelper.getTheadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The token travels in the query string: uploadUrl U and token T give
                        // U?token=T.
                        String  httpMsgUrl = new StringBuilder(String.valueOf(imessage.uploadUrl)).append("?token=").append(imessage.token).toString();
                        ECLog4Util.v(TAG, "postFileMessageRequest thread: " + Thread.currentThread().getName());
                        // Passing false selects the file branch of postRequestUploadChunk, which
                        // reads body.getLocalUrl() instead of the record queue.
                        String xmlBody = postRequestUploadChunk(httpMsgUrl, body.getLocalUrl(), false);
                        // The upload returns null when the request failed
                        if(xmlBody == null){
                            if(listener != null){
                                message.setMsgStatus(ECMessage$MessageStatus.FAILED);
                                postCallBack(new ECError(String.valueOf(170016), "网络错误请稍后重试"), message , listener);
                            }
                            return ;
                        }
                        try {
                            // SUCCESS is set only when the parsed reply carries code "000000"; the
                            // server's own status code is passed on in the ECError.
                            Response response  = getInstance().mParserImpl.doParser(900000, new ByteArrayInputStream(xmlBody.getBytes()));
                            if(listener != null){
                                message.setMsgStatus("000000".equals(response.statusCode) ? ECMessage$MessageStatus.SUCCESS : ECMessage$MessageStatus.FAILED);
                                postCallBack(new ECError(response.statusCode, response.statusMsg), message , listener);
                            }
                        } catch (CCPXmlParserException e) {
                            e.printStackTrace();
                            if(listener != null){
                                message.setMsgStatus(ECMessage$MessageStatus.FAILED);
                                postCallBack(new ECError(String.valueOf(170016), "网络错误请稍后重试"), message , listener);
                            }
                        }
                    }
                });

            }
        });

    }

    /**
     * Asks the server for this message's upload URL and token through an async signed POST to
     * /IM/SendMsg. The parameters carry sender, receiver, type 0, file size, message id, file
     * extension and user data under the InstanceMessage tag. Each outcome ends in one call to
     * listener when it is non-null: the parsed reply, or code 170016 with a null message on a
     * parse or request failure.
     */
    private static void queryUploadUrlFromServer(final ECMessage message , long length , String fileName , final ECFileService$InnerUploadUrlRequestListener listener){
        String  httpMsgUrl = Constants.buildSubAccountAuthUrl("/IM/SendMsg").toString();
        // getCCPParameters throws IllegalArgumentException when no user agent config is set, so
        // this fails before any request is made.
        CCPParameters ccpParameters  = getInstance().getCCPParameters("InstanceMessage");
        ccpParameters.add("sender", message.getForm());
        ccpParameters.add("receiver", message.getTo());
        ccpParameters.add("type", 0);
        ccpParameters.add("fileSize", length);
        ccpParameters.add("msgId", message.getMsgId());
        ccpParameters.add("fileExt", ECSDKUtils.nullAsNil(VoiceUtil.getExtensionName(fileName)));
        ccpParameters.add("userData", message.getUserData());
        ECLog4Util.i(TAG, ccpParameters.toString());
        AsyncECRequestRunner.requestAsyncByHttpPost(httpMsgUrl, ccpParameters, new InnerRequestListener() {
            @Override
            public void onComplete(String body) {
                try {
                    // The cast expects the 980116 parser key to yield an UploadImessage. A
                    // ClassCastException, or a null body, lands in the catch below like any parse
                    // error.
                    ECFileService$UploadImessage uploadImessage = (ECFileService$UploadImessage) getInstance().mParserImpl.doParser(980116, new ByteArrayInputStream(body.getBytes()));

                    if(listener != null){
                        ECLog4Util.v(TAG, "queryUploadUrlFromServer thread: " + Thread.currentThread().getName());
                        listener.onUploadUrlRequest(new ECError(uploadImessage.statusCode, uploadImessage.statusMsg), uploadImessage);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onUploadUrlRequest(new ECError(String.valueOf(170016), "网络错误请稍后重试"), null);
                    }
                }
            }
            @Override

            public void onECRequestException(CCPException error) {
                error.printStackTrace();
                if(listener != null){
                    listener.onUploadUrlRequest(new ECError(String.valueOf(170016), "网络错误请稍后重试"), null);
                }
            }
        });
    }


    /**
     * Downloads downUrl with a GET, writes the body to path and returns a result code. It returns
     * 0 when the saved data ends with the AMR stop mark, 170010 when it does not, and 170011 for
     * HTTP 404. An IOException gives 170008, and any other status or error gives 170016.
     */
    public static int postDownloadRequest(final String downUrl , final String path) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(downUrl).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Accept", "application/octet-stream");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setDoInput(true);


            // Connecting and reading each wait at most 60 seconds; a timeout is an IOException and
            // so maps to 170008.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            httpURLConnection.connect();
            int httpStatusCode = httpURLConnection.getResponseCode();
            ECLog4Util.i(TAG, "[postDownloadRequest] StatusCode: " + httpStatusCode + " , body:" + httpURLConnection.getResponseMessage());
            switch (httpStatusCode) {
                case HttpURLConnection.HTTP_OK:
                    InputStream istream = httpURLConnection.getInputStream();
                    // checkAmrFile both saves the stream and checks it, so a 200 reply still
                    // yields 170010 when the last bytes lack the stop mark.
                    boolean isAmr = checkAmrFile(istream , path);
                    return isAmr ? 0 : 170010;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    return 170011;
                default:
                    String body = null;
                    // Any other status becomes an exception that falls to the generic catch below,
                    // giving 170016.
                    throw new RuntimeException("[postDownloadRequest] Got error code " + body + " from server.");
            }

        } catch (IOException e) {
            e.printStackTrace();
            return 170008;
        } catch (Exception e){
            e.printStackTrace();
            // For non-IO failures, the partly written file at path is marked for deletion when the
            // VM exits.
            new File(path).deleteOnExit();
            ECLog4Util.d(TAG, "[postDownloadRequest] : Don't read data flow normal end marker, notice of cancellation , and delete local voice file .");
        } finally {
            // The connection is dropped on every path, including the returns inside the switch.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return 170016;
    }

    // Writes the stream to path and checks that the data ends with the AMR stop mark
    static boolean checkAmrFile(final InputStream is, final String path) throws IOException {
        // The file is opened in rw mode and written from its start, and the tail is later read
        // back from this same file rather than kept in memory.
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(path, "rw");
            byte b[] = new byte[1024];
            int total = 0;
            int sum;
            // Copies in reads of up to 1024 bytes until the end of the stream; total counts every
            // byte so the tail can be found afterwards.
            while((sum = is.read(b)) != -1){
                total += sum;
                randomAccessFile.write(b, 0, sum);
                ECLog4Util.d(TAG, "[checkAmrFile] : read data byte size :" + sum);
            }

            // Reads the last 12 bytes: with total 5000 the seek goes to 4988. When fewer than 12
            // bytes arrived, the tail is not read and the array keeps its initial zeros.
            byte[] identify = new byte[12];
            if(total >= identify.length){
                randomAccessFile.seek(total - identify.length);
                randomAccessFile.read(identify);
            }
            String identeString = new String(identify);
            // isAmrMark compares by suffix, so the 12 bytes only need to end with the stop mark.
            boolean isEquaild = isAmrMark(identeString);
            if(isEquaild){
                ECLog4Util.d(TAG, "[checkAmrFile] : read data byte over , mark is : " + identeString.substring(1 , identeString.length()));
            }else{
                // A file without the mark is marked for deletion on exit and false is returned,
                // which postDownloadRequest reports as 170010.
                new File(path).deleteOnExit();
                ECLog4Util.d(TAG, "[checkAmrFile] : read amr marke error, mark :  " + identeString + ", and delete local voice file .");
            }
            return isEquaild;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(randomAccessFile != null){
                randomAccessFile.close();
            }
        }
        return false;
    }

    /**
     * Returns true when mark ends with the stop bytes decoded in the default charset, and false
     * for null or empty input.
     */
    static boolean isAmrMark(String mark){
        if(TextUtils.isEmpty(mark)){
            return false;
        }
        return mark.endsWith(new String(CCPAudioRecorder.AMR_STOP));
    }


    /**
     * Requires an exact byte-for-byte match with the first 11 stop-mark bytes; any array whose
     * length is not exactly 11 is rejected.
     */
    static boolean hasStopMark(byte b[]){
        if(b == null || b.length != 11){
            return false;
        }
        for(int i = 0; i < 11 ; i++){
            byte amrS =  CCPAudioRecorder.AMR_STOP[i];
            if(amrS != b[i]){
                return false;
            }
        }
        return true;
    }


    /**
     * Uploads data with a chunked POST and returns the reply body decoded as UTF-8, or null on any
     * failure, including a non-200 status. With hasQueue true the data comes from the shared
     * record queue instead of path. In that case consume is called until a ProductEnd item
     * arrives, only ProductData items are written, and path is not read.
     */
    public static String postRequestUploadChunk(final String url , final String path , final boolean hasQueue) {
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpURLConnection.setRequestProperty("Transfer-Encoding", "chunked");
            httpURLConnection.setRequestProperty("Accept", "application/xml");

            // Above API 13 the request asks for the connection to be closed afterwards; below API
            // 8 keep-alive is switched off for the whole process through a system property.
            if(Build.VERSION.SDK_INT > 13){
                httpURLConnection.setRequestProperty("Connection", "close");
            }

            if(Build.VERSION.SDK_INT < 8){
                System.setProperty("http.keepAlive", "false");
            }

            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(60000);
            // The body is sent in 650-byte chunks, so no content length has to be known before
            // writing starts.
            httpURLConnection.setChunkedStreamingMode(650);
            DataOutputStream ds = new DataOutputStream(httpURLConnection.getOutputStream());
            if(hasQueue){
                RecordBlockingQueue bq = RecordBlockingQueue.getInstance();
                RecordProduct product = bq.consume();
                while(product.productType != RecordProduct$RecordProductType.ProductEnd){
                    if(product.productType == RecordProduct$RecordProductType.ProductData) {
                        ds.write(product.data, 0, product.data.length);
                        ds.flush();
                    }
                    product = bq.consume();
                }
            }else {
                FileInputStream is = new FileInputStream(path);
                // File data is read in 131072-byte blocks, and each block is written to the
                // chunked stream as soon as it is read.
                byte buffer[] = new byte[131072];
                int sum;
                int fileLen = 0;
                while((sum = is.read(buffer)) != -1){
                    ds.write(buffer, 0, sum);
                    fileLen += sum;
                    ECLog4Util.d(TAG, "[UN_CHUNCK] The total sent files :  " + fileLen + " bytes. ");
                }
            }

            // Closing the output ends the chunked body, and only after that is the response code
            // requested.
            ds.close();
            ECLog4Util.d(TAG, "Upload file end, close the input and output streams .");
            int httpStatusCode = httpURLConnection.getResponseCode();
            ECLog4Util.d(TAG, "[postRequestUploadChunk] Chunk "+ hasQueue + " httpStatusCode : " + httpStatusCode + " , body:" + httpURLConnection.getResponseMessage());
            // A non-200 status becomes an exception caught below, so the caller receives null.
            if(httpStatusCode != HttpURLConnection.HTTP_OK){
                String body = null;
                throw new Exception("Got error code " + body + " from server.");
            }
            InputStream is = httpURLConnection.getInputStream();
            String body = stringFromInputStream(is);
            is.close();
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ECLog4Util.d(TAG,"[postRequestUploadChunk-] Chunk "+ hasQueue +"  httpURLConnection disconnect");
            if(httpURLConnection != null){
                httpURLConnection.disconnect();
            }
        }
        return null;
    }


    /**
     * Downloads the media of a file message on the background handler when the needed URL is
     * present; otherwise it reports 170011 at once on the calling thread. The check uses the
     * remote URL for a normal download and the thumbnail URL when isLarge is true, while ext
     * always comes from the remote URL. The body must be an ECFileMessageBody, or the cast throws
     * ClassCastException.
     */
    public static void postDownMediaMessageRequest(final ECMessage message , final boolean isLarge , final ECChatManager$OnDownloadMessageListener listener) {

        final ECFileMessageBody body = (ECFileMessageBody) message.getBody();
        if((!isLarge && !ECSDKUtils.isNullOrNil(body.getRemoteUrl()) ) || (isLarge && !ECSDKUtils.isNullOrNil(body.getThumbnailFileUrl()))) {
            String ext = VoiceUtil.getExtensionName(body.getRemoteUrl());
            getInstance().mHandlerHelper.getTheadHandler().post(new ECFileService$4(ext, body, isLarge, listener, message));
        }else{
            if(listener != null){
                listener.onDownloadMessageComplete(new ECError(String.valueOf(170011), "文件下载地址为空"), message);
            }
        }
    }

    /**
     * Wraps the send callback in a Runnable handed to ECHandlerHelper.postRunnOnUI; a null
     * listener is skipped when the Runnable runs.
     */
    static void postCallBack(final ECError error , final ECMessage message , final ECChatManager$OnSendMessageListener listener){
        getInstance().postCallback(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onSendMessageComplete(error, message);
                }
            }
        });
    }


    /**
     * Throws IllegalArgumentException while Constants holds no user agent config, so every signed
     * request built here depends on one being set.
     */
    UserAgentConfig getUserAgentConfig(){
        UserAgentConfig userAgentConfig = Constants.getUserAgentConfig();
        if(userAgentConfig == null){
            throw new IllegalArgumentException("You must call ECDevice.login() befare");
        }
        return userAgentConfig;
    }

    /**
     * Builds the signed parameters from one timestamp shared by both values. With sub-account id
     * A, sub-password P and time T, sig is md5 of "APT" and Authorization is Base64 of "A:T".
     */
    CCPParameters getCCPParameters(String paramerTagKey) {
        String date = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        UserAgentConfig userAgentConfig = getUserAgentConfig();
        CCPParameters ccpParameter = new CCPParameters();
        String auth = Base64.encode((userAgentConfig.getSubaccountid() + ":" + date).getBytes());
        ccpParameter.setParamerTagKey(paramerTagKey);
        ccpParameter.add("sig", VoiceUtil.md5(userAgentConfig.getSubaccountid() + userAgentConfig.getSubpassword() + date));
        ccpParameter.add("Authorization", auth);
        return ccpParameter;
    }


    /**
     * Provides the background thread handler on which uploads and media downloads are posted.
     */
    final ECHandlerHelper mHandlerHelper = new ECHandlerHelper();
    private ECFileService(){
        // The control manager is read from ECDeviceControl when the singleton is first built.
        mCoreManager  = ECDeviceControl.getInstance().getControlManager();
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    static ECFileService getInstance(){
        if(sInstance == null){
            sInstance = new ECFileService();
        }
        return sInstance;
    }

    void postCallback(Runnable action){
        ECHandlerHelper.postRunnOnUI(action);
    }


    /**
     * Reads the whole stream as UTF-8 text in steps of up to 1024 chars until read returns -1,
     * then closes the reader, which also closes is.
     */
    private static String stringFromInputStream(InputStream is) throws IOException {
        int bufferSize = 1024;
        char buffer[] = new char[bufferSize];
        StringBuilder out = new StringBuilder();
        Reader in = new InputStreamReader(is, "UTF-8");
        for (; ; ) {
            int rsz = in.read(buffer, 0, buffer.length);
            if (rsz < 0)
                break;
            out.append(buffer, 0, rsz);
        }
        in.close();
        return out.toString();
    }



}
