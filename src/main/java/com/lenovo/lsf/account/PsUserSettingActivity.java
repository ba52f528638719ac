/*
 * Routes the user onward with no screen of its own. onCreate works out a user name and caller
 * details from the launching intent. onResume then starts an account-info activity when a name was
 * found, or a login activity when it was not, and finishes. The name comes from the "account"
 * string extra, else from a Parcelable Account extra looked up through CacheManager, else from a
 * helper chosen by whether this app's package name matches a fixed value. Caller package and
 * signature come from extras, or are derived from the "source" extra when both are absent.
 */
package com.lenovo.lsf.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.utility.c;
import com.lenovo.lsf.lenovoid.utility.d;
import com.lenovo.lsf.lenovoid.utility.e;
import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;

import com.lenovo.lsf.lenovoid.utility.CacheManager;

import accountenv.AreaCodeStore;

public class PsUserSettingActivity extends Activity {
	public String rid = null;
	public String userName = null;
	public String callAppName = null;
	public String appPackageName;
	public String appSign;
	public String source = null;
	public Account account = null;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent( );
		// 获取调用包名appPackageName，appSign，并保存
		try{
		    // When the "account" extra holds an Account rather than a String, Bundle returns null
		    // here, which sends control on to the Parcelable lookup below.
		    userName  = intent.getStringExtra("account");
		} catch (Exception e) {
	    	Log.d("PsUserSettingActivity", e.toString());
		}
		if(userName == null)
			try{
				account = intent.getParcelableExtra("account");
				if(account != null)
					userName = CacheManager.getInstance().getAccountData(this, "UserName", account);
			} catch (Exception e) {
		    	Log.d("PsUserSettingActivity", e.toString());
			}
		if(userName == null){
			String packageName = this.getPackageName() ;
		    if("com.lenovo.lsf.user".equals(packageName)){
		        userName  = d.x(this);
		    }else{
		        userName = c.h(this);
		    }
		}
		callAppName = intent.getStringExtra("appName");
		appPackageName = intent.getStringExtra("appPackageName");
        appSign = intent.getStringExtra("appSign");
        
		source = intent.getStringExtra("source");
		
		if (!TextUtils.isEmpty(source)) {
			// 保存带 "android:" 前缀的来源
			e.e_3 = !TextUtils.isEmpty(source) && !source.startsWith("android:") ? "android:".concat(source) : source;
			if (appPackageName == null && appSign == null) {
		        String arr[] = source.split("-");
		        if(arr != null && arr.length >= 2){
		        	// Drops the first eight characters, the length of "android:", from the part
		        	// before the first hyphen: "android:com.example.app-rest" yields
		        	// "com.example.app".
		        	appPackageName = arr[0].substring(8);
					appSign = null;
			        try {
			        	// Any failure in this lookup, such as the package not being installed,
			        	// leaves appSign null.
			        	appSign = AreaCodeStore.getSignatureHash(this.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
			        } catch (Exception e) {
			        }
		        }
			}
		}
        rid = intent.getStringExtra("rid");
		Log.d("PsUserSettingActivity","mCallAppname = "+callAppName);
    	Log.d("PsUserSettingActivity","mPackageName = "+appPackageName);
    	Log.d("PsUserSettingActivity","mAppSign = "+appSign);	
    	Log.d("PsUserSettingActivity","source = "+source);		
	}


	@Override
	public final void onResume() {
		super.onResume();
		// Only the login route passes on the caller package, signature and app name; both routes
		// pass rid.
		if(userName != null){
			final Intent resultIntent = new Intent(PsUserSettingActivity.this, AccountInfoActivity.class);
			resultIntent.putExtra("rid", rid);
			resultIntent.putExtra("current_account", userName);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(resultIntent);
			finish();
		}else{
			final Intent resultIntent = new Intent(PsUserSettingActivity.this, PsLoginActivity.class);
			resultIntent.putExtra("rid", rid);
			resultIntent.putExtra("appPackageName", appPackageName);
			resultIntent.putExtra("appSign", appSign);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			resultIntent.putExtra("CallPackageName",callAppName);
            startActivity(resultIntent);
		    finish();
		}
	}

}
