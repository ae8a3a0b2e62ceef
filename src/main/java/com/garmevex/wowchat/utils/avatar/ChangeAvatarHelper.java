package com.garmevex.wowchat.utils.avatar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.zb.global.R;

/**
 * Picks a new avatar picture for the avatar screen: once the storage permission asked for with
 * REQUEST_PERMISSION is granted, the gallery opens (REQUEST_PICK_IMAGE), and the picture picked
 * there takes the place of the avatar shown in the screen's root view.
 */
public class ChangeAvatarHelper {
	public static final int REQUEST_PERMISSION = 101;
	public static final int REQUEST_PICK_IMAGE = 102;

	private final Activity activity;
	private final View rootView;

	public ChangeAvatarHelper(Activity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			ImageView avatarView = (ImageView) rootView.findViewById(R.id.wc_iv_userinfo_avatarView);
			avatarView.setImageURI(data.getData());
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			activity.startActivityForResult(pick, REQUEST_PICK_IMAGE);
		}
	}
}
