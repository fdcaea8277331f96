/*
 * Lists seven visa documents and lets the user attach a picture to each row, either by taking a
 * photo or by choosing one from the gallery. A row tap records its position in flag and opens a
 * two-choice dialog. The choice starts the camera or the picker for a result, and onActivityResult
 * passes the returned picture through doPhoto, which saves a copy and returns that copy's path.
 * The path is stored in paths at the tapped row's index, and the list is refreshed from datas and
 * paths, which must keep the same length and order.
 */
package com.britevio.activity.ly;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.britevio.adapter.VisaReadyAdapter;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.utils.PictureUtil;
import com.britevio.utils.SaveImageToSDcardUtil;

import java.util.UUID;

public class VisaReadyActivity extends BaseAcitivity implements
		SimpleListDialog.onSimpleListItemClickListener {
	private TextView btn_back;
	private ListView lv_visaready;
	private String[] datas = new String[] { "出生公证", "父母资助声明", "存款证明", "护照",
			"offer", "COE", "OSHC(海外学生健康保险)" };
	private VisaReadyAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_visaready);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_visaready = (ListView) findViewById(R.id.lv_visaready);
		adapter = new VisaReadyAdapter(VisaReadyActivity.this, datas, paths);
		lv_visaready.setAdapter(adapter);
		lv_visaready.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// flag stays set until the next tap, so the result that arrives later in
				// onActivityResult is written to this row.
				flag = position;
				doPickPhotoAction();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void doPickPhotoAction() {
		new ContextThemeWrapper(this, android.R.style.Theme_Light);
		String[] choices = {
				getString(R.string.take_photo),
				getString(R.string.pick_photo),
		};
		mSimpleListDialog = new SimpleListDialog(this);
		// clickWho tells onItemClick which dialog the click came from. 5 is the only value it
		// handles, so this must be set before the dialog can report a click.
		clickWho = 5;
		mSimpleListDialog.setTitle("请选择");
		mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this, choices));
		mSimpleListDialog.setOnSimpleListItemClickListener(this);
		mSimpleListDialog.show();
	}

	private SimpleListDialog mSimpleListDialog;
	private int clickWho = 0;
	private Uri photoUri;
	private Bitmap bm;
	private String picPath;
	private String decordPath;
	private int flag;

	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		case 5:// 选择图片来源：拍照或相册
			// Position 0 is the first choice, take_photo, and needs mounted external storage.
			// Position 1 opens the gallery.
			if (position == 0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					getfromePhoto();
					ispaizhao = true;
				} else {
					MyToast.makeText(getApplicationContext(), "没有SD卡", 0)
							.show();
				}

			} else if (position == 1) {
				doPickPhotoFromGallery();
				ispaizhao = false;
			}
			break;
		}
	}

	private boolean ispaizhao = true;
	/**
	 * Holds one entry per datas row. Each entry is the literal "NULL" until a picture has been
	 * saved for that row.
	 */
	private String[] paths = new String[] { "NULL", "NULL", "NULL", "NULL",
			"NULL", "NULL", "NULL" };

	protected void getfromePhoto() {
		String photostate = android.os.Environment.getExternalStorageState();

		if (photostate.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();

			// An empty MediaStore entry is created first and passed as EXTRA_OUTPUT, so the camera
			// writes its picture there. doPhoto later queries this same photoUri, because the
			// camera result is not read from the returned intent.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);

		} else {
			Toast.makeText(this, "内存卡不存在", 1).show();
		}
	}

	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*"); // 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there. Message
	 * 0 rebuilds the adapter so the list shows the updated paths.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter = new VisaReadyAdapter(VisaReadyActivity.this, datas,
						paths);
				lv_visaready.setAdapter(adapter);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SELECT_PIC_BY_TACK_PHOTO:
			String path = doPhoto(requestCode, data);
			// A failed pick keeps any earlier path for that row.
			if (path != null) {
				paths[flag] = path;
			}
			Uri uri = null;
			if (path != null) {
				uri = Uri.parse(path);
			}

			// The camera branch refreshes through the handler, while the gallery branch below
			// calls notifyDataSetChanged directly. Both end with the list reading the current
			// paths.
			new Thread(new Runnable() {

				@Override
				public void run() {
					handler.sendEmptyMessage(0);

				}
			}).start();
			break;

		case SELECT_PIC_BY_PICK_PHOTO:
			path = doPhoto(requestCode, data);
			if (path != null) {
				paths[flag] = path;
			}
			adapter.notifyDataSetChanged();
			if (path != null) {
				uri = Uri.parse(path);
			}
			break;
		}
	}

	/**
	 * For a gallery pick, the source uri comes from the returned intent and replaces photoUri; for
	 * the camera, photoUri is the entry made in getfromePhoto. The file path is read from the DATA
	 * column, decoded by PictureUtil.getimage and saved under a random UUID name with a .jpg
	 * suffix. Null is returned, after a toast, when no uri or bitmap is available.
	 */
	private String doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO) // 从相册取图片
		{
			if (data == null) {
				Toast.makeText(this, "您还没有选择图片", 1).show();
				return null;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "您还没有选择图片", 1).show();
				return null;
			}
		}
		String[] pojo = { MediaStore.Images.Media.DATA };
		picPath = null;
		// managedQuery ties the cursor to the activity's lifecycle. A null cursor leaves picPath
		// null before the decode step.
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
			if (Integer.parseInt(Build.VERSION.SDK) < 14)
				cursor.close();
		}
		bm = PictureUtil.getimage(picPath);
		if (bm == null) {
			Toast.makeText(this, "您还没有选择图片", 1).show();
			return null;
		} else {
			SaveImageToSDcardUtil util = new SaveImageToSDcardUtil();
			UUID uuid = UUID.randomUUID();
			String content = uuid.toString();
			if (bm != null) {
				decordPath = util.bitMapToSDCard(bm, content + ".jpg", "ahb");
				LogUtil.info(picPath + "图片路径", 3);
				return decordPath;
			} else {
				Toast.makeText(this, "您还没有选择图片", 1).show();
				return null;
			}

		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
