/*
 * Shows a FragmentNetwork in layout_network with "isShare" set to true, as the place-picking
 * screen that ShareAddActivity starts with request code 2.
 */
package com.lantavo.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.activity.fragment.FragmentNetwork;

/**
 * 
 * description:选择机场
 */
public class ShareChooseAirport extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_choose_airport);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FragmentNetwork fragment = new FragmentNetwork();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isShare", true);
		fragment.setArguments(bundle);
		ft.replace(R.id.layout_network,fragment);
		ft.commit();
	}	
}
