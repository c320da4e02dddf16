// Stand-in for the GDT (Tencent) ad SDK, which no registry serves.
package com.qq.e.comm.compliance;

public interface ApkDownloadComplianceInterface {
    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
