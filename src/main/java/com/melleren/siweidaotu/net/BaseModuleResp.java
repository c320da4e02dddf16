/*
 * Gson target for the template list response; data holds the mind map entries, and toString is
 * used for logging.
 */
package com.melleren.siweidaotu.net;

import androidx.annotation.Keep;

import com.melleren.siweidaotu.entity.MindMapEntity;

import java.util.ArrayList;

@Keep
public class BaseModuleResp {

    ArrayList<MindMapEntity> data;             //返回的所有模板数据

    @Override
    public String toString() {
        return "BaseModuleResp{" +
                "data=" + data +
                '}';
    }
}
