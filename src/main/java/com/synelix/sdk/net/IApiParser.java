package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;

import java.io.InputStream;

/**
 * <p>Title: IApiParser.java</p>
 * <p>Description: 解析接口 </p>
 */
public interface IApiParser {
    /**
     * 根据流解析
     *
     * @param resultStream 流
     * @return 成功或者失败的结果集合
     */
    public Response doParser(InputStream resultStream);

    /**
     * 根据流以及配置的字段解析结果集合
     *
     * @param keyValues    提供解析查找的字段KEY
     * @param isTextNode   是否为文本节点
     * @param resultStream 需要解析的流
     * @return 返回指定KEY的配置字段结果集合
     */
    public Response doParser(String keyValues, boolean isTextNode, InputStream resultStream);

    /**
     * 根据指定的HTTP权限码解析
     *
     * @param code         返回的状态码
     * @param stringstream 需要解析的流
     * @return 包含异常状态码的结果集合
     */
    public Response doParser(int code, InputStream stringstream);

}
