/*
 * Callback reporting a share Status with an event id and a message. Each Status constant maps to
 * an int code from 0 to 2.
 */
package vn.talvifen.library.callback;

public interface DzoShareCallback {
		//Success, Cancel, Error
		public enum Status{
			Success(0),
			Cancel(1),
			Error(2);
			
			public final int statusCode;
			private Status(int value) {
				statusCode = value;
		    }
			
			/**
			 * Any code other than 0, 1 or 2 maps to Error.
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
	public void callbackResult(Status status, int eventID, String message);
	
}
