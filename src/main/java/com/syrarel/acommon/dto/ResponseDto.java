/*
 * Holds one server reply: a result code, a message number and text, and a typed data payload, with
 * fields named after the JSON keys shown in the class comment.
 */
package com.syrarel.acommon.dto;

/**
 * 服务器应答<br>
 * JSON: {"ret": "1", "msgno": "...", "msg": "...", "data": {...}}
 *
 * @param <T> data的类型
 */
public class ResponseDto<T> {

    /** 处理结果，"1"为成功 */
    private String ret;

    /** 消息编号，例如 "WJE101"（令牌失效） */
    private String msgno;

    /** 消息内容 */
    private String msg;

    /** 业务数据 */
    private T data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsgno() {
        return msgno;
    }

    public void setMsgno(String msgno) {
        this.msgno = msgno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, and any missing field prints as null.
        return "ResponseDto{ret=" + ret + ", msgno=" + msgno + ", msg=" + msg + ", data=" + data + "}";
    }
}
