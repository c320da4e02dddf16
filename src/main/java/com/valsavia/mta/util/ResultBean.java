package com.valsavia.mta.util;

import java.io.Serializable;

/**
 * The server's answer envelope: result_code 200 means success; result_data is always a string,
 * even when it carries JSON.
 */
public class ResultBean implements Serializable {

    private int result_code;
    private String result_data;

    /**
     * A bean built this way has result_code 0 and a null result_data, so it never reads as success
     * (200).
     */
    public ResultBean() {
    }

    public ResultBean(int result_code, String result_data) {
        this.result_code = result_code;
        this.result_data = result_data;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getResult_data() {
        return result_data;
    }

    @Override
    public String toString() {
        return "ResultBean{result_code=" + result_code + ", result_data=" + result_data + "}";
    }
}
