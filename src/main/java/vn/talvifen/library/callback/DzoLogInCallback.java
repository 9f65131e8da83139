/*
 * Callback interface that delivers either a Result object or an error id with a message. Result
 * bundles string fields with a Status. Each Status constant holds a fixed int code, and Parse
 * turns a received code back into a constant.
 */
package vn.talvifen.library.callback;

public interface DzoLogInCallback {
	//Success, NoToken, Error, TokenExpire, NeedUpdateProfile, Fail
	public class Result{
		public String hashID;
		public Status status;
		public String tokenAuthen;
		public String message;
		public String url_fbShareReferCode_LinkInstallApp;
		public String fbShare_HagTag;
		public String redirect_url;
        public String Banner_List_Json;
		public String referCode;
		public enum Status{
			Success(0),
			NoToken(1),
			Error(2),
			TokenExpire(-991),
			NeedUpdateProfile(-972),
			Fail(-973);
			
			public final int statusCode;
			private Status(int value) {
				statusCode = value;
		    }
			
			/**
			 * Linear search over the constants. Unmatched codes fall back to Error, so Parse(5)
			 * returns Error.
			 */
			public static Status Parse(int i){
				for(Status s : Status.values()){
					if(s.statusCode == i){
						return s;
					}
				}
				return Error;
			}
			
			public int GetValue(){
				return statusCode;
			}
		}
	}
	public void callbackResult(Result result);
	public void callbackOnError(int ID, String msg);
	
}
