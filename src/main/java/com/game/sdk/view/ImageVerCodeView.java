/*
 * Shows a view where the user types the text shown in an image code fetched from the server. The
 * constructor inflates the layout, reads the caller's "from" extra, binds the views, and starts
 * LoadImageCodeTask right away so a picture appears without user action. Tapping the image fetches
 * a new one. Submit sends non-empty input to SdkNetData.checkImageCode, and ImageCodeCallback then
 * reads this object's activity and from fields to set a result and close. Cancel just finishes the
 * activity.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.SdkNetData;
import com.game.sdk.utils.MResource;

public class ImageVerCodeView extends BaseView{
	
	/**
	 * Public so ImageCodeCallback and LoadImageCodeTask can reach the host activity for toasts,
	 * results and finishing.
	 */
	public Activity activity;
	
	private EditText codeInput;
	
	private TextView cancelButton;
	
	private TextView submitButton;
	
	/**
	 * Package-private so LoadImageCodeTask can put the decoded bitmap into it.
	 */
	ImageView codeImage;
	
	/**
	 * Holds the "from" extra of the launching intent, or null when it is absent; ImageCodeCallback
	 * compares it with "fastregister" and "register" to pick a result code.
	 */
	String from;
	
	public ImageVerCodeView(final Activity activity) {
		super();
		this.activity=activity;
		layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and all view ids are looked up by name through MResource, so these resource
		// names must exist in the host app.
		rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "sdk_user_image_code_layout"), null);
		if(this.activity!=null){
			Intent intent=this.activity.getIntent();
			from=intent.getStringExtra("from");
		}
		codeInput=(EditText)rootView.findViewById(MResource.getIdByName(this.activity, "id", "code_editxt_img"));
		codeImage=(ImageView)rootView.findViewById(MResource.getIdByName(this.activity, "id", "code_image"));
		cancelButton=(TextView)rootView.findViewById(MResource.getIdByName(this.activity, "id", "code_cacel"));
		submitButton=(TextView)rootView.findViewById(MResource.getIdByName(this.activity, "id", "code_submit"));
		
		// All three views share this object's onClick, which tells them apart by view id.
		codeImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// The download runs asynchronously, so the image view stays empty until the task's
		// onPostExecute sets the bitmap.
		loadImageCode();
	}
	
	private void readFromExtra(){
		if(activity!=null){
			Intent intent=activity.getIntent();
			from=intent.getStringExtra("from");
		}
	}
	
	private void bindViews() {

		codeInput=(EditText)rootView.findViewById(MResource.getIdByName(activity, "id", "code_editxt_img"));
		codeImage=(ImageView)rootView.findViewById(MResource.getIdByName(activity, "id", "code_image"));
		cancelButton=(TextView)rootView.findViewById(MResource.getIdByName(activity, "id", "code_cacel"));
		submitButton=(TextView)rootView.findViewById(MResource.getIdByName(activity, "id", "code_submit"));
		
		codeImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
	}
	
	
	private void loadImageCode() {
		LoadImageCodeTask loadTask=new LoadImageCodeTask(ImageVerCodeView.this);
		loadTask.execute(new String[0]);
	}
	
	
	
	
	private void submit() {
		String verCode=codeInput.getText().toString();
		if(TextUtils.isEmpty(verCode)){
			Toast.makeText(activity, "请输入图片验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		SdkNetData.checkImageCode(activity, verCode, new ImageCodeCallback(ImageVerCodeView.this));
	}

	@Override
	public View getContentView() {
		return rootView;
	}
	

	@Override
	public void onClick(View v) {
		// A tap on the image fetches a fresh picture but leaves any typed text in place.
		if(v.getId()==codeImage.getId()){
			loadImageCode();
		}else if(v.getId()==cancelButton.getId()){
			// No result is set here, so the caller receives the activity's default canceled
			// result.
			activity.finish();
		}else if(v.getId()==submitButton.getId()){
			String verCode=codeInput.getText().toString();
			// Blank input only shows a toast, and no request is sent.
			if(TextUtils.isEmpty(verCode)){
				Toast.makeText(activity, "请输入图片验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			SdkNetData.checkImageCode(activity, verCode, new ImageCodeCallback(ImageVerCodeView.this));
		}
		
	}
	
	
	
	
}
