package vn.talvifen.library.callback;

public interface DzoConnectCallBack {
    enum Status {
        Success, // connect thành công và init sdk thành công
        HaveNewVersion,
        HaveMaintenanceNotice,
    }
    /**
     * New-version and maintenance notices come here as results, not through callbackOnError.
     */
    void callbackResult(Status status);
    void callbackOnError(int code, String error);
}
