/*
 * Gson sets version_code from the reply; because it is an int, it reads 0 when the key is missing.
 */
package com.renrefen.navigation_drawer.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for version_code.php: {version_code:int}.
 */
public class VersionCodeResponse {

    @SerializedName("version_code")
    int version_code;

    public int getVersion_code() {
        return version_code;
    }
}
