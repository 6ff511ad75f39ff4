package com.sunshine.paypkg;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Describes one request for a {@link com.sunshine.paypkg.network.wrap.TestNetRecevier}: its name,
 * address and method ("post", "get" or "ossUpload"), its parameters (data, or serilData: an object
 * sent as its JSON), the file an upload sends, the Type its answer parses to, and a key the callers
 * file the answer under.
 */
public class TestNetEntity<T> {
    public String fuctionName;
    public String netAddress;
    public String method;
    public JsonObject data;
    public String serilData;
    public File file;
    public Type type;
    public String fileOnlyKey;

    public TestNetEntity(String fuctionName, String netAddress, String method) {
        this.fuctionName = fuctionName;
        this.netAddress = netAddress;
        this.method = method;
    }

    public String getMethodName() {
        return method;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public void setSerilData(Object serilData) {
        this.serilData = new Gson().toJson(serilData);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileOnlyKey(String fileOnlyKey) {
        this.fileOnlyKey = fileOnlyKey;
    }
}
