package vn.talvifen.library;

import com.google.android.gms.tasks.OnFailureListener;

// [FIREBASE]
class DzoSDK$8$4 implements OnFailureListener {
    public final DzoSDK$8 parent;
    public DzoSDK$8$4(DzoSDK$8 _prt) {parent = _prt;}
    @Override
    public void onFailure(Exception e) {
        LogClass.e(DzoSDK.TAG, "getDynamicLink onFailure : "+ e);
    }
}
