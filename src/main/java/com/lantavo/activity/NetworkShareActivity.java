/*
 * Hosts a share screen: onCreate reads the "code" and "codeType" extras from the launching intent,
 * which must carry extras, and swaps in a new FragmentShare that receives the intent's extras
 * bundle as its arguments.
 */
package com.lantavo.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.activity.fragment.FragmentShare;

public class NetworkShareActivity extends BaseActivity {
	private String code;
	private String codeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_share);
		Bundle bundle = getIntent().getExtras();
		code = bundle.getString("code");
		codeType = bundle.getString("codeType");
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		FragmentShare fragment = new FragmentShare();
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putString("codeType", codeType);
		fragment.setArguments(bundle);
		ft.replace(R.id.layout_share, fragment);
		ft.commit();
	}

}
