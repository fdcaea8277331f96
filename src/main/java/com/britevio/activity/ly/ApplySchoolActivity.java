/*
 * Lets the user attach one image to each row of an application-document checklist, either taken
 * with the camera or picked from the gallery. Tapping a row stores its position in flag and opens
 * a two-choice dialog. The chosen option starts the camera or the gallery for a result, and
 * onActivityResult passes that result to doPhoto, which writes a scaled JPEG and returns its path.
 * The path is stored in paths at the tapped position and the adapter is refreshed, so paths must
 * stay index-aligned with datas. A camera photo is then also sent to the system crop action.
 */
package com.britevio.activity.ly;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.ApplaySchoolAdapter;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.utils.PictureUtil;
import com.britevio.utils.SaveImageToSDcardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class ApplySchoolActivity extends BaseAcitivity implements
		SimpleListDialog.onSimpleListItemClickListener {
	private TextView btn_back;
	private ListView lv_applyschool;
	/**
	 * Eighteen labels in two groups, with heading rows at index 0 and 8; each index matches the
	 * same index in paths.
	 */
	private String[] datas = { "如果你是在读学生需上传", "简历", "成绩单", "雅思成绩单", "在读证明","护照", "推荐信", "个人陈述", "如果你是毕业生需上传", "简历",
			"成绩单", "雅思成绩单", "工作证明", "毕业证", "学位证", "护照", "推荐信", "个人陈述" };
	private ApplaySchoolAdapter adapter;
	/**
	 * Position of the row last tapped; onActivityResult writes the resulting path to paths[flag].
	 */
	private int flag;
	
	private SimpleListDialog mSimpleListDialog;
	/**
	 * Tells onItemClick which dialog a click came from; doPickPhotoAction sets it to 5, the only
	 * value onItemClick acts on.
	 */
	private int clickWho = 0;
	/**
	 * Path of the last scaled image doPhoto wrote, which doPhoto returns to onActivityResult.
	 */
	private String decordPath;
	private Uri photoUri;
	private Bitmap bm;
	private String picPath;

	private boolean ispaizhao = true;
	/**
	 * Request codes that route results through onActivityResult and doPhoto.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTORESOULT = 3;
	private String mCurrentPhotoPath;// 当前图片地址
	/**
	 * One entry per row of datas, each starting as the text "NULL" until an image path replaces
	 * it.
	 */
	private String[] paths = { "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
			"NULL", "NULL","NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
			"NULL", "NULL", "NULL", "NULL"};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_applyschool);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_applyschool = (ListView) findViewById(R.id.lv_applyschool);
		adapter = new ApplaySchoolAdapter(this, datas,paths);
		lv_applyschool.setAdapter(adapter);

		lv_applyschool.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before the dialog opens because the picture arrives later in
				// onActivityResult, which needs the row index.
				flag = position;
				doPickPhotoAction();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	

	private void doPickPhotoAction() {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String[] choices;
		choices = new String[2];
		choices[0] = getString(R.string.take_photo);
		choices[1] = getString(R.string.pick_photo);

		mSimpleListDialog = new SimpleListDialog(this);
		clickWho = 5;
		mSimpleListDialog.setTitle("请选择");
		mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, choices));
		mSimpleListDialog.setOnSimpleListItemClickListener(this);
		mSimpleListDialog.show();
	}

	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		
		case 5:
			if (position == 0) {// 拍照
				// The camera option first checks that external storage is mounted, since
				// createImageFile places the file in PictureUtil's album directory.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getfromePhoto();
					ispaizhao = true;
				} else {
					MyToast.makeText(getApplicationContext(), "没有SD卡",
							Toast.LENGTH_SHORT).show();
				}
			} else if (position == 1) { // 相册选取
				doPickPhotoFromGallery();
				ispaizhao = false;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 拍照获取图片
	 */
	protected void getfromePhoto() {
		// 判断内存卡是否可用，可用的话就进行存储
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// The camera writes the full-size photo to this file; createImageFile keeps its
				// path in mCurrentPhotoPath so doPhoto can read it back.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(createImageFile()));
				startActivityForResult(takePictureIntent,
						SELECT_PIC_BY_TACK_PHOTO);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "ahb_" + timeStamp + ".jpg";
		File image = new File(PictureUtil.getAlbumDir(), imageFileName);
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * 从相册获取图片
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent();
		// 编辑意图为选择图片
		intent.setType("image/*");
		// 动作设置为GET_CONTENT
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 启动当前意图
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File picture = null;
		String path = null;
		switch (requestCode) {
		case SELECT_PIC_BY_TACK_PHOTO:
			
			// doPhoto returns null for a cancelled capture (any result other than RESULT_OK) or a
			// failed write, and the row then stays unchanged.
			path = doPhoto(requestCode, data, resultCode);
			if(path!=null){
				picture = new File(path);
			Uri pictureUri = Uri.fromFile(picture);
			Uri uri = Uri.parse(path);
			paths[flag] = path;
			adapter.notifyDataSetChanged();
			// The crop starts from the scaled copy, whose path has already been stored for the
			// row.
			startPhotoZoom(pictureUri);
			}
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			
			path = doPhoto(requestCode, data, resultCode);
			if(path!=null){
				Uri.parse(path);
			// A gallery pick stores the path of the copy doPhoto saved, not the original gallery
			// file.
			paths[flag] = path;
			adapter.notifyDataSetChanged();
			}
			break;
		case PHOTORESOULT:// 剪切
			
			break;
		}
	}

	/**
	 * 处理拍照、相册选择和剪切的返回结果，返回保存后的图片路径
	 */
	private String doPhoto(int requestCode, Intent data, int resultCode) {
		// 拍照
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {

			LogUtil.info("进来了！！！", 3);
			if (mCurrentPhotoPath != null) {
				try {
					File f = new File(mCurrentPhotoPath);
					Bitmap smallBitmap = PictureUtil
							.getSmallBitmap(mCurrentPhotoPath);// 压缩图片
					// For example, a photo at <album>/ahb_X.jpg is rewritten beside it as
					// <album>/small_ahb_X.jpg, as a JPEG at quality 90.
					decordPath = PictureUtil.getAlbumDir() + "/small_"
							+ f.getName();
					FileOutputStream fos = new FileOutputStream(new File(
							decordPath));
					try {
						// If compress returns false or anything above throws, decordPath becomes
						// null, so no path is recorded for the row.
						if (!smallBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
							decordPath = null;
						}
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					decordPath = null;
				}
			} else {
				Toast.makeText(this, "您还没有拍摄图片", Toast.LENGTH_SHORT).show();
			}

			if (bm != null) {
				bm.recycle();
				LogUtil.info("释放了！！！！", 3);
				System.gc();
				bm = null;

			}
			return decordPath;

		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO
				&& resultCode == RESULT_OK) {// 相册选择
			// 取得返回的Uri,基于数据库的Uri;
			if (data == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			} else {
				photoUri = data.getData();
			}
			if (photoUri == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}
			String[] pojo = { MediaStore.Images.Media.DATA };
			if (photoUri != null && pojo != null) {
				// Asks the media provider for the file path behind the picked content Uri through
				// its DATA column.
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				// 查询用户所选图片的文件路径
				picPath = null;
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(pojo[0]);
					if (cursor.moveToFirst()) {
						picPath = cursor.getString(columnIndex);
					}
					LogUtil.info("columnIndex===" + columnIndex, 3);
					// The cursor from managedQuery is managed by the activity, so it is closed by
					// hand only below API level 14.
					if (Integer.parseInt(Build.VERSION.SDK) < 14) {
						cursor.close();
					}
				}

				// 从文件中取图片
				if (picPath != null && !"".equals(picPath)) {
					 // With a file path the image is decoded at reduced size by PictureUtil; when
					 // no path came back it is read in full through the ContentResolver instead.
					 bm = PictureUtil.getSmallBitmap(picPath);
					LogUtil.info("photoUri.toString()" + photoUri.toString(),
							3);
				} else {
					try {
						ContentResolver cr = this.getContentResolver();
						bm = MediaStore.Images.Media.getBitmap(cr, photoUri);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}

			if (bm == null) {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}

			SaveImageToSDcardUtil save = new SaveImageToSDcardUtil();
			// Each pick is saved under "ahb" with a random UUID file name, so it gets its own
			// file.
			String uuid = UUID.randomUUID().toString();
			if (bm != null) {
				decordPath = save.bitMapToSDCard(bm, uuid + ".jpg",
						"ahb");
				if (bm != null) {
					// The decoded bitmap is recycled once saved, since only the written file is
					// kept.
					bm.recycle();
					LogUtil.info("释放了！！！！", 3);
					System.gc();
					bm = null;
				}
				return decordPath;
			} else {
				Toast.makeText(this, "您还没有选择图片", Toast.LENGTH_LONG).show();
				return null;
			}
		}else if(requestCode == PHOTORESOULT && resultCode == RESULT_OK){ //剪切
			LogUtil.info("进来了！！！", 3);
			if (mCurrentPhotoPath != null) {
				try {
					File f = new File(mCurrentPhotoPath);
					Bitmap smallBitmap = PictureUtil
							.getSmallBitmap(mCurrentPhotoPath);//压缩图片
					// Same scaled rewrite as the camera branch, again reading the photo at
					// mCurrentPhotoPath.
					decordPath = PictureUtil.getAlbumDir() + "/small_" + f.getName();
					FileOutputStream fos = new FileOutputStream(new File(decordPath));
					smallBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				} catch (Exception e) {
				}
			}else{
				Toast.makeText(this, "您还没有拍摄图片",Toast.LENGTH_SHORT).show();
			}

			if (bm != null) {
				bm.recycle();
				LogUtil.info("释放了！！！！", 3);
				System.gc();
				bm = null;
				
			} 
			return decordPath;
		}
		return null;

	}

	public void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a square (1:1) 64 by 64 crop of the given image, with
		// the cropped bitmap returned in the result intent under request code PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
