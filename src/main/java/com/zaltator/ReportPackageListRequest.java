/*
 * Builds a backend request carrying a list of package names, serialized by Gson under the key
 * "packages".
 */
package com.zaltator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportPackageListRequest extends BackendRequest {

    /**
     * Formats to "1/reportPackageList", so getUrl turns a parent URL "X" into
     * "X/1/reportPackageList".
     */
    private static final String reportPackageListPath = String.format("%s/reportPackageList", 1);

    @Expose
    @SerializedName("packages")
    private List<String> packages;

    public ReportPackageListRequest(String baseUrl, String token, List<String> packages) {
        super(baseUrl, token);
        this.packages = packages;
    }

    @Override
    public final String getUrl() {
        return String.format("%s/%s", super.getUrl(), reportPackageListPath);
    }

}
