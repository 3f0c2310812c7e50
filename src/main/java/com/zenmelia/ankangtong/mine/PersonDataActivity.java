/*
 * Shows and edits the user's profile (avatar, name and region), reading the saved values from
 * SPUtil when the screen is created and each time it resumes. A click on the avatar opens a popup
 * whose first item starts the camera and whose second opens the album. Either way the image is
 * cropped to a 200×200 square and comes back under INTENT_SELECT, where an AsyncTask reads the
 * bitmap, shows it, saves it under OtherFinals.DIR_IMG and uploads it with BaseAsyncTask. picName
 * carries the file name from the launch to the result, and EventBus String and MyError events
 * report the outcome of updates.
 */
package com.zenmelia.ankangtong.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.PicUpdata;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.view.BitmapUtil;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;
import com.zenmelia.ankangtong.wish.SelectregionActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener{
	private View mCustomroom;
	private CustomRoundView customRoundView ;
	private View mpersonname;
	private TextView mNameTxt;
	private TextView mAreaTxt;
	private View arearoom;
	private View distributionroom;
	private ImageView mshadow;
	private boolean istake;
	private PopupWindow popupWindow;
	/**
	 * Holds a bare file name from PicName() while a camera or album intent is out; onPostExecute
	 * replaces it with the full path under DIR_IMG. Empty until a photo action starts.
	 */
	private String picName = "" ;
	/**
	 * Extras for startActivity calls. One instance is reused, so keys put by one click are still
	 * present on later clicks.
	 */
	private Map map = new HashMap();
	
	/**
	 * Request codes for the camera and for crop or album results; requests 1 and 2 are used for
	 * the address and region screens.
	 */
	private final int INTENT_TAKE = 101;
	private final int INTENT_SELECT = 102;
	private ProgressDialog proDialog = null;
	
	@Override
	protected void init() {
		// Registration comes first so update results can reach the onEvent methods; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		findView();
		setlistener();
		initView();
	}
	private void initView() {
		String picturePath = SPUtil.getString("picturePath");
		// An empty saved path means no avatar has been uploaded yet, so the layout's default image
		// stays.
		if(!picturePath.isEmpty()){
			ImageViewUtils.display("http://app.example/server" + SPUtil.getString("picturePath"), customRoundView, R.mipmap.logo, R.mipmap.logo, this);
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Name and region are reread on every resume, so edits made in EditinfoActivity or stored
		// by onEvent appear on return.
		if(!SPUtil.getString("name").isEmpty()){
			mNameTxt.setText(SPUtil.getString("name"));
		}
		if(!SPUtil.getString("Location").isEmpty()){
			mAreaTxt.setText(SPUtil.getString("Location"));
		}
	}
	private void setlistener() {
		mCustomroom.setOnClickListener(this);
		mpersonname.setOnClickListener(this);
		arearoom.setOnClickListener(this);
		distributionroom.setOnClickListener(this);
	}
	private void findView() {
		mpersonname = getViewById(R.id.personname);
		mNameTxt = (TextView) getViewById(R.id.persondata_name);
		mAreaTxt = (TextView) getViewById(R.id.persondata_area);
		arearoom = getViewById(R.id.arearoom);
		distributionroom = getViewById(R.id.distributionroom);
		mCustomroom = getViewById(R.id.persondata_customroom);
		mshadow = (ImageView) getViewById(R.id.iv_shadow);
		customRoundView= (CustomRoundView) getViewById(R.id.custom);
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_persondata;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personname:
			map.put("personaldata", 2);
			map.put("name", mNameTxt.getText().toString());
			startActivity(EditinfoActivity.class, map);
			break;
		case R.id.arearoom:
			 // The region choice returns under request 2, and onActivityResult acts only on result
			 // code 2.
			 startActivityForResult(SelectregionActivity.class, null, 2);
			break;
		case R.id.persondata_customroom:
			ArrayList<String> items = new ArrayList<>();
			// The order of the items fixes the positions: 0 runs takePhoto and 1 runs
			// selectFromAlbum in onItemClickListener.
			items.add("拍照");
			items.add("从手机相册选择");
			popupWindow = DialogUtil.getWindow(mshadow, this, 
					items, onItemClickListener, LayoutInflater.from(this).inflate(R.layout.activity_persondata, null));
			break;
		case R.id.distributionroom:
			map.put("jumpfrom", 3);
			startActivityForResult(ChooseadressActivity.class, map, 1);
			break;
		default:
			break;
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dismissing first closes the popup before the camera or album screen opens.
			popupWindow.dismiss();
			switch (position) {
			case 0:
				istake=true;
				takePhoto();
				break;
			case 1:
				istake=false;
				selectFromAlbum();
				break;
			default:
				break;
			}
		}
	};
	protected void takePhoto(){
		try {
			// The directory is created first so the camera has a place to write DIR_IMG + picName.
			File dir = new File(OtherFinals.DIR_IMG);	
			if (!dir.exists()) {
				dir.mkdirs();
			}
			picName = PicName();
			Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
			// The camera writes the full image to this file instead of returning it. The
			// INTENT_TAKE case rebuilds the same path, so picName must not change in between.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)));
			startActivityForResult(intent, INTENT_TAKE);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show("未找到系统相机程序");
		}
	}
	protected void selectFromAlbum(){
		try {
			Intent intent ;
			if ( Build.VERSION.SDK_INT < 19 ) { 
				intent = new Intent( Intent.ACTION_GET_CONTENT , null );
			} else {
				intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			picName = PicName();
			// The image store stays the picker's data from 19 on.
			intent.setDataAndType(intent.getData() != null ? intent.getData() : Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)), "image/*");
			// Asks for a 1:1 crop scaled to 200×200 pixels and returned as a Bitmap in the "data"
			// extra, which doInBackground reads.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); 
			intent.putExtra("aspectY", 1); 
			intent.putExtra("outputX", 200); 
			intent.putExtra("outputY", 200); 
			intent.putExtra("return-data", true);
			startActivityForResult(intent, INTENT_SELECT);	
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtils.show("没有找到照片");
		}	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if(resultCode == 2){
				ToastUtils.show("已选择");
				// Sends the saved provinceName to the server; the outcome arrives at onEvent.
				ApiClient.updateuserbyId(SPUtil.getLong("tid"), SPUtil.getString("provinceName"), 1);
			}
			break;

		// The captured file goes through the crop intent under INTENT_SELECT, so a camera shot
		// ends on the same path as an album pick. A cancelled shot leaves no file to crop.
		case INTENT_TAKE:
			if (resultCode != RESULT_OK) {
				break;
			}
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); // 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200); // 输出图片大小
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, INTENT_SELECT);	
			break;
		// resultCode is not checked here. A cancelled pick gives null data, so the bitmap is null
		// and onPostExecute only closes the dialog.
		case INTENT_SELECT:
			new AsyncTask<Void, Integer, Bitmap>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// The dialog is kept in a field so onPostExecute can dismiss it and clear it.
					proDialog = new ProgressDialog(PersonDataActivity.this);
					proDialog.setMessage("加载图片");
					proDialog.setCanceledOnTouchOutside(false);
					proDialog.show();
				}
				@Override
				protected Bitmap doInBackground(Void... params) {
					Bitmap bitmap = null;
					if ( data != null ) {
						bitmap = (Bitmap)data.getParcelableExtra("data");
					}
					return bitmap;
				}
				
				@Override
				protected void onPostExecute(Bitmap bm) {
					super.onPostExecute(bm);
					if(proDialog != null){
						proDialog.dismiss();
						proDialog = null;
					}
					if (bm == null) return;
					// picName is empty when this result arrives without takePhoto or
					// selectFromAlbum having run in this instance, so a fresh name is made.
					if(TextUtils.isEmpty(picName)){
						picName = PicName();
					}
					customRoundView.setImageBitmap(bm);
					BitmapUtil.saveBitmap2file(bm,  OtherFinals.DIR_IMG + picName);
					// After saving, picName holds the full path, for example DIR_IMG + "5000.jpg".
					// The next photo action overwrites it with a bare name again.
					picName = OtherFinals.DIR_IMG + picName;
					try {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("photoFile", picName);
						Type type = new TypeToken<BaseModel<PicUpdata>>() {
						}.getType();
						BaseAsyncTask<PicUpdata> asyncTask = new BaseAsyncTask<PicUpdata>(
								PersonDataActivity.this, type, BaseAsyncTask.PHOTO_UPLOAD, true);
						HashMap<String, String> files = new HashMap<String, String>();
						// The files map, keyed "photoFile", is what gets passed to execute.
						files.put("photoFile", new File(picName).getAbsolutePath());// 把图片的参数传递过去
						Log.i("style", new File(picName).getAbsolutePath());
						asyncTask.execute(files);
					} catch (Exception e) {
						e.printStackTrace();
					}
					ToastUtils.show("成功");
				}
			}.execute();
			break;
		default:
			break;
		}
	}
	@Override
	public void onSuccess(BaseModel res) {
		@SuppressWarnings("unchecked")
		PicUpdata obj =(PicUpdata) res.getObject();
		 String picturePath = obj.getPicturePath();
		Log.i("style","success="+picturePath) ;
		SPUtil.saveString("picturePath", picturePath);
			ApiClient.updateuserbyId(SPUtil.getLong("tid"), picturePath, 3);
	}
	
	
	/**
	 * String events are treated as a successful update. The saved provinceName is copied into
	 * Location, so onResume shows it later as well.
	 */
	public void onEvent(String str){
		ToastUtils.show("更新成功");
		if(!SPUtil.getString("provinceName").isEmpty()){
			SPUtil.saveString("Location", SPUtil.getString("provinceName"));
			mAreaTxt.setText(SPUtil.getString("provinceName"));
		}
	}
	public void onEvent(MyError myError){
		ToastUtils.show("更新失败");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Builds the name from whole seconds since the epoch: 5,000,999 ms becomes 5000, giving
	 * "5000.jpg". Two calls in the same second return the same name, so the later file overwrites
	 * the earlier one.
	 */
	private String PicName(){
		String picName = "";
		long time = System.currentTimeMillis()/1000;
		picName += time + ".jpg";
		return picName;
	}
	
}
