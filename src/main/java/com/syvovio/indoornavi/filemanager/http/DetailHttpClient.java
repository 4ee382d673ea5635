/*
 * Sends one form-encoded POST per call and wraps the outcome in a Message for a Handler.
 * postGetDetailMsg starts with a "fail" ResultMessage and switches it to "success" only when the
 * server answers HTTP 200 with code 0 in its JSON body; every other path keeps "fail" with a
 * reason in details. Nothing is thrown to the caller.
 */
package com.syvovio.indoornavi.filemanager.http;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.indoornavi.pojo.ResultMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server for a place's description; blocks, so it runs off the UI thread.
 */
public class DetailHttpClient
{
    static final String DETAIL_URL = "https://api.example/indoor/rest/indoor/get_place_detail";

    /**
     * Message.obj is a ResultMessage with result "success" and the description as details, or
     * "fail" and the reason.
     */
    public Message postGetDetailMsg(String mallId, String floor, String pathId)
    {
        // Taken from Message's shared pool rather than allocated.
        Message message = Message.obtain();
        // Built as a failure up front, so every exit below already has a result to return.
        ResultMessage result = new ResultMessage("DETAIL_MSG", mallId, "fail", "");
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(DETAIL_URL).openConnection();
            // Ten seconds each for connecting and for each read; a timeout throws and is reported
            // through the catch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Each field is URL-encoded in UTF-8, so spaces or & in the values keep the form
            // intact; a null argument makes encode throw, which ends as "fail".
            String form = "mallId=" + URLEncoder.encode(mallId, "UTF-8") + "&floor=" + URLEncoder.encode(floor, "UTF-8")
                    + "&pathId=" + URLEncoder.encode(pathId, "UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request if it has not gone yet and waits for the status
            // line.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                {
                    body.write(buffer, 0, n);
                }
                in.close();
                // The body is decoded as UTF-8 whatever charset the response declares.
                JSONObject reply = JSON.parseObject(body.toString("UTF-8"));
                // getIntValue yields 0 when code is missing; a missing data object or an
                // unparseable body makes a call below throw inside the try, ending as "fail".
                if (reply.getIntValue("code") == 0)
                {
                    result.setResult("success");
                    result.setDetails(reply.getJSONObject("data").getString("details"));
                } else
                {
                    result.setDetails(reply.getString("message"));
                }
            } else
            {
                result.setDetails("HTTP " + connection.getResponseCode());
            }
            connection.disconnect();
        } catch (Exception e)
        {
            // The exception's class and message become the details, e.g. for a timeout or a parse
            // failure.
            result.setDetails(e.toString());
        }
        message.obj = result;
        return message;
    }
}
