/*
 * Shows the signed-in user's profile screen and lets the user replace the avatar. Each resume
 * fetches basic user data and fills in the name, class and avatar. Tapping the avatar or the
 * course row opens a popup to take a photo or pick one from the gallery. The image then goes
 * through a system crop activity, and the cropped bitmap is written to a file under
 * Constants.userIcon. That file is uploaded with an upload token fetched over OkHttp on a worker
 * thread, while a progress dialog shows percent and speed, and the returned key is then posted to
 * the server. tempFile and uploadFilePath carry the file through these steps; the other rows open
 * activities, clear the cache, check for updates or sign out through one shared confirm dialog.
 */
package com.velrelix.grade.stu.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.CheckAppUpdate;
import com.velrelix.grade.stu.model.UserBasicMode;
import com.velrelix.grade.stu.qiniu.utils.Tools;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.DataCleanUtils;
import com.velrelix.grade.stu.utils.FilesUtils;
import com.velrelix.grade.stu.utils.SignUtils;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.velrelix.grade.stu.utils.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every row and the avatar, so all taps are routed through
 * the switch on view id in onClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	private LayoutInflater inflaterPop;
	private PopupWindow popWindow;
	RelativeLayout rLayout;
	private RelativeLayout rlHistory, rlMyCourse, rlReport,
			rl_chk_update, rlSetting, rlSignOut;
	private TextView tvUserAds, tvUserName, current_version;
	ImageView imgRight;
	private ImageView imgUsrPic;
	/**
	 * Request codes that tell onActivityResult which started activity is returning: gallery pick,
	 * camera capture or crop.
	 */
	private final static int REQUEST_CODE = 8090; // 相册
	private final static int CAPTURE_IMAGE_CODE = 8091;// 相机
	private final static int CROP_CODE = 8092;// 裁剪
	TextView titleTextView;
	private Dialog dialog;

	// 上传
	private UploadManager uploadManager;
	/**
	 * Used only by initProgressView to inflate the upload progress layout.
	 */
	private LayoutInflater uploadDialogInflater;
	/**
	 * Progress dialog of the current upload; initProgressView replaces it on each upload, and it
	 * is dismissed when the upload completes or fails, or when the save-avatar call succeeds.
	 */
	private AlertDialog alertDialog;
	private LinearLayout uploadStatusLayout;
	private TextView uploadSpeedTextView;
	private ProgressBar uploadProgressBar;
	private TextView uploadPercentageTextView;
	private TextView uploadFileLengthTextView;

	// 上次计算速度的时间点
	private long uploadLastTimePoint;
	// 文件长度
	private long uploadFileLength;
	// 上次计算速度时的偏移量
	private long uploadLastOffset;

	/**
	 * Path of the file to upload; uploadFile refuses to start while it is null, and it is reset to
	 * the cropped file once cropping is done.
	 */
	private String uploadFilePath;
	private File dirFile;
	/**
	 * First the camera's output file, then replaced by the cropped file written in saveBitmap;
	 * onSaveInstanceState keeps its path so a recreated fragment can still find the photo.
	 */
	private File tempFile;
	private UserBasicMode.User user;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		// The camera's output file, kept over a recreation while the camera app is in front.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			tempFile = new File(savedInstanceState.getString("tempFile"));
		}

		// Two inflaters from the same activity: one for the media popup, one for the upload
		// progress dialog.
		inflaterPop = LayoutInflater.from(getActivity());
		uploadDialogInflater = LayoutInflater.from(getActivity());
		// initNav adjusts the header; initView wires the rows and shows the loading dialog that
		// loadBasicInfo later dismisses.
		initNav(view);
		initView(view);
		return view;
	}

	@SuppressLint("NewApi")
	private void initNav(View view) {
		TextView title = (TextView) view.findViewById(R.id.leftText);
		// The header's left text is hidden on this screen.
		title.setVisibility(View.INVISIBLE);
		titleTextView = (TextView) view.findViewById(R.id.title_text);
	}

	// 添加上传进度显示框
	private void initProgressView() {
		// The dialog is shown first and only then given the custom layout through its window, so
		// the progress views below come from that layout.
		View uploadView = uploadDialogInflater.inflate(
				R.layout.upload_progress_dialog_layout, null);
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(uploadView);

		uploadProgressBar = (ProgressBar) uploadView
				.findViewById(R.id.quick_start_image_upload_progressbar);
		// A maximum of 100 matches updateStatus, which turns the upload fraction into a whole
		// percent.
		uploadProgressBar.setMax(100);
		uploadStatusLayout = (LinearLayout) uploadView
				.findViewById(R.id.quick_start_image_upload_status_layout);
		uploadSpeedTextView = (TextView) uploadView
				.findViewById(R.id.quick_start_image_upload_speed_textview);
		uploadFileLengthTextView = (TextView) uploadView
				.findViewById(R.id.quick_start_image_upload_file_length_textview);
		uploadPercentageTextView = (TextView) uploadView
				.findViewById(R.id.quick_start_image_upload_percentage_textview);
		// The status row stays hidden until upload() has filled in the starting values and the
		// file size.
		uploadStatusLayout.setVisibility(View.INVISIBLE);
	}

	private void initView(View view) {
		rlMyCourse = (RelativeLayout) view.findViewById(R.id.rl_myCourse);
		rlMyCourse.setOnClickListener(this);
		rlHistory = (RelativeLayout) view.findViewById(R.id.rl_myHistory);
		rlHistory.setOnClickListener(this);
		rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		rlSetting.setOnClickListener(this);
		rlReport = (RelativeLayout) view.findViewById(R.id.rl_MyReport);
		rlReport.setOnClickListener(this);
		rlSignOut = (RelativeLayout) view.findViewById(R.id.rl_sign_out);
		rlSignOut.setOnClickListener(this);
		rl_chk_update = (RelativeLayout) view.findViewById(R.id.rl_chk_update);
		current_version = (TextView) view.findViewById(R.id.current_version);

		tvUserAds = (TextView) view.findViewById(R.id.tvUserAds);
		tvUserName = (TextView) view.findViewById(R.id.tv_userName);
		imgUsrPic = (ImageView) view.findViewById(R.id.img_userPic);

		imgUsrPic.setOnClickListener(this);
		rl_chk_update.setOnClickListener(this);
		// Shows the app's version name, the same value chkUpdate sends to the server.
		current_version.setText(Tool.getAppVersionName(getContext()));

		// Loading dialog kept in a field: loadBasicInfo's callbacks dismiss it, and chkUpdate
		// shows it again.
		dialog = CustomAlertDialogUtil.createLoadingDialog(getActivity(),
				"数据加载...");
		dialog.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a path exists to save; nothing is stored before a camera file has been created.
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getAbsolutePath());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so the profile reflects changes made on other screens.
		loadBasicInfo();

	}

	/**
	 * 获取用户基本资料
	 */
	private void loadBasicInfo() {
		// The request sends no parameters.
		Map<String, String> map = new HashMap<String, String>();
		HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/User/myBaseData", 0, "myBaseData", map,
				new HttpRequest.HttpCallback() {

					@SuppressLint("NewApi")
					@Override
					public void httpSuccess(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (DzqcStu.isDebug) {
							Log.i("获取用户基本信息返回结果-----》", response);
						}
						Gson gson = new Gson();
						Type userBasicMode = new TypeToken<UserBasicMode>() {
						}.getType();
						// Parsed with Gson into UserBasicMode; only a status of 1 updates the
						// screen, and any other status just leaves the dismissed dialog.
						UserBasicMode userBasic = gson.fromJson(response, userBasicMode);

						if (userBasic.getStatus() == 1) {
							// The response carries a fresh token, which is stored for later
							// requests such as uploadFile.
							UserInfoKeeper.updToken(userBasic.getToken());
							user = userBasic.getUser();
							// Name line is built as "realname(role_name)", so a real name of Li
							// and a role of Student shows "Li(Student)".
							tvUserName.setText(user.getRealname() + "("
									+ user.getRole_name() + ")");
							tvUserAds.setText(user.getClass_name());
							if (user.getAvatar() != null) {
								// The default drawable serves as both placeholder and error image,
								// so a failed load still shows the default avatar.
								HttpImage.loadImage(imgUsrPic, user.getAvatar(),
										R.drawable.mydefault,
										R.drawable.mydefault, 360);
							}
						}
						
					}

					@Override
					public void httpFail(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar and the course row fall through to the same case, so both open the photo
		// source popup.
		case R.id.img_userPic:
		case R.id.rl_myCourse:
			showPopWindow(v);
			break;
		case R.id.rl_myHistory:
			Intent intent = new Intent(getActivity(), UpdataPassActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_MyReport:
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.rl_setting:
			// An empty size string means there is no cache to clear, so a toast is shown instead
			// of the confirm dialog.
			String size = DataCleanUtils.getTotalCacheSize(getContext());

			if (!TextUtils.isEmpty(size)) {
				dialogShow("cache", "缓存清理", "您要清除的缓存为" + size);
			} else if (TextUtils.isEmpty(size)) {
				ToastUtils.showToast("你的系统很干净没有缓存！");
			}

			break;
		case R.id.rl_chk_update:
			// The update check only runs while Constants.UP_LOADING is true; otherwise the tap
			// does nothing.
			if (Constants.UP_LOADING) {
				chkUpdate();
			}
			break;
		case R.id.rl_sign_out:
			dialogShow("exit", "提示", "确认要退出应用吗");
			break;
		}
	}

	private void chkUpdate() {
		// Reuses the loading dialog created in initView; every callback below dismisses it.
		dialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// Sends the installed version name and channel "1".
		map.put("version", Tool.getAppVersionName(getContext()));
		map.put("channel", "1");
		HttpRequest.HttpPost(getActivity(),Urls.ROOTURL,"/school_erp/AppVersion/chkUpdate", 0, "appVersion", map,
				new HttpRequest.HttpCallback() {

					@Override
					public void httpSuccess(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (DzqcStu.isDebug) {
							Log.i("获取新版本返回结果-----》", response);
						}
						Gson gson = new Gson();
						Type type = new TypeToken<CheckAppUpdate>() {
						}.getType();
						CheckAppUpdate cAppupdate = gson.fromJson(response, type);

						// Status 1 opens the update dialog with the returned data, status 0 shows
						// the server's message, and any other status does nothing.
						if (cAppupdate.getStatus() == 1) {
							Tool.showDialog(getActivity(), cAppupdate.getData());
						} else if (cAppupdate.getStatus() == 0) {
							ToastUtils.showToast(cAppupdate.getInfo());
						}

					}

					@Override
					public void httpFail(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	private void showPopWindow(View v) {

		// A new popup and view are built on every tap, and the popWindow field points at the
		// newest one so popCheck can close it.
		View pop = inflaterPop.inflate(R.layout.popwindow_layout_media, null);

		TextView camera = (TextView) pop.findViewById(R.id.tvCamera);
		TextView photos = (TextView) pop.findViewById(R.id.tvPhotos);
		TextView cancer = (TextView) pop.findViewById(R.id.tvCancer);
		// MATCH_PARENT both ways, so the popup covers the whole window.
		popWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that, together with focusable and outside-touchable,
		// taps outside the popup and the back key close it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

		// 设置弹窗出现的动画
		popWindow.setAnimationStyle(R.style.pop_window_style);
		// Shown at the bottom centre of the window that holds the tapped view.
		popWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		cancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popCheck();
			}
		});

		photos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is closed before the gallery starts; the chosen image comes back under
				// REQUEST_CODE.
				popCheck();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popCheck();
				// Without a file for the camera to write into (storage not writable) it is not
				// started.
				if (createImageFile() == null) {
					return;
				}
				Intent intentCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image into tempFile, so
				// onActivityResult reads the photo from that file rather than from the result
				// intent.
				intentCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intentCapture, CAPTURE_IMAGE_CODE);

			}
		});

	}

	@SuppressLint("SimpleDateFormat")
	private File createImageFile() {
		// Timestamp prefix in the yyyyMMdd-HHmmss pattern.
		String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss")
				.format(new Date());
		String fileName = "PIC-" + timeStamp;
		dirFile = new File(Constants.userIcon);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		try {
			// createTempFile adds random characters between the prefix and ".png", so two photos
			// taken in the same second still get different files.
			tempFile = File.createTempFile(fileName, ".png", dirFile);
			uploadFilePath = tempFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// Returning null tells the camera click handler to stop before launching the camera.
			tempFile = null;// 创建失败则置为null
		}

		return tempFile;
	}

	@SuppressLint("SimpleDateFormat")
	public void saveBitmap(Bitmap bitmap) {
		Log.e("保存图片-->", "保存图片");
		// Name has no extension and only second precision, so a second save in the same second
		// reuses the same file name.
		String formatdate = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String filename = "user_" + formatdate;
		dirFile = new File(Constants.userIcon);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		tempFile = new File(dirFile, filename);
		if (tempFile.exists()) {
			// Any file of that name is deleted first, and the new bitmap is written in its place.
			tempFile.delete();// 保证文件唯一性
		}
		try {

			FileOutputStream out = new FileOutputStream(tempFile);
			try {
				// PNG is lossless, so Android ignores the quality value of 90 for this format.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				// Closed in finally, so the stream is released even if compress or flush throws.
				out.close();
			}
			Log.i("已经保存-->", "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled capture, pick or crop falls straight
		// through to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE_CODE) {// 相机

				if (resultCode == Activity.RESULT_OK) {
					// The camera's photo is cropped from the file it was written to.
					startPhotoZoom(Uri.fromFile(tempFile));
				}

				else if (resultCode == Activity.RESULT_CANCELED) {
					return;
				}
			} else if (requestCode == REQUEST_CODE) {// 相册
				// The gallery returns the picked image as a content Uri, which is passed straight
				// to the crop step.
				Uri uri = data.getData();
				startPhotoZoom(uri);
			} else if (requestCode == CROP_CODE) { // 裁剪完成
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// With return-data set, the crop activity returns the small bitmap in the
						// "data" extra; saveBitmap replaces tempFile, so the path taken next is
						// the cropped file.
						Bitmap photo = extras.getParcelable("data");
						saveBitmap(photo);
						uploadFilePath = tempFile.getAbsolutePath();
						uploadFile();
						Log.i("上传图片路径--》", uploadFilePath);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 对图片进行裁剪
	 */
	public void startPhotoZoom(Uri uri) {

		// Crop request: a 1:1 aspect ratio, a 150 by 150 output, and the bitmap returned in the
		// result extras instead of a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_CODE);

	}

	/**
	 * 关闭弹窗
	 */
	private void popCheck() {
		// Closes the popup only if it is showing, and enables the avatar view again.
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
				imgUsrPic.setEnabled(true);
			}
		}
	}

	public void uploadFile() {
		// Null until a camera file has been created or a crop has finished.
		if (uploadFilePath == null) {
			ToastUtils.showToast("请选择上传图片");
			return;
		}
		initProgressView();
		final StringBuilder sb = new StringBuilder();
		// The signature is computed over an empty parameter map for the getToken method.
		Map<String, String> mapKeyKey = new HashMap<String, String>();

		String sign = "";
		try {

			sign = SignUtils.signTopRequest(mapKeyKey, "YOUR_SIGN_SECRET", "MD5",
					"getToken");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sb.append(Urls.ROOTURL + "/school_erp/Qiniu/getToken");
		String token = UserInfoKeeper.getToken(DzqcStu.getInstance());

		// A stored token of "-1" is treated as having no token, so the query ends with an empty
		// token value; either way the URL has the form
		// ROOTURL/school_erp/Qiniu/getToken?secret_key=<sign>&token=<token>.
		if (token.equals("-1")) {
			sb.append("?secret_key=" + sign + "&token=");
		} else {
			sb.append("?secret_key=" + sign + "&token=" + token);
		}

		if (DzqcStu.isDebug) {
			Log.i("---》》拼接参数结果", sb.toString());
		}

		// 获取token操作
		new Thread(new Runnable() {
			public void run() {
				OkHttpClient httpClient = new OkHttpClient();
				Request req = new Request.Builder().url(sb.toString())
						.method("GET", null).build();
				Response resp = null;
				try {
					resp = httpClient.newCall(req).execute();
					// Expects a JSON body with a qiniu_token field; a network error, a non-JSON
					// body or a missing field all go to the catch block.
					String uploadToken = new JSONObject(resp.body().string())
							.getString("qiniu_token");
					upload(uploadToken);
				} catch (Exception e) {
					// AsyncRun posts the toast to the main thread, since this code runs on the
					// worker thread.
					AsyncRun.run(new Runnable() {
						public void run() {
							Toast.makeText(getActivity(), "获取token失败", Toast.LENGTH_LONG).show();
						}
					});
					if (alertDialog.isShowing()) {
						alertDialog.dismiss();
					}
				} finally {
					if (resp != null) {
						try {
							// The response body is closed in finally whether parsing worked or
							// not.
							resp.body().close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private void upload(String uploadToken) {
		// Created on first use and reused for later uploads.
		if (uploadManager == null) {
			uploadManager = new UploadManager();
		}
		File uploadFile = new File(uploadFilePath);

		// Only the progress handler is set; the other options are left null or false.
		UploadOptions opts = new UploadOptions(null, null, false,
				new UpProgressHandler() {
					public void progress(String key, double percent) {
						updateStatus(percent);
					}
				}, null);
		long now = System.currentTimeMillis();
		// Resets the speed baseline: the file length, the current time and a zero offset are what
		// updateStatus measures against.
		final long fileLength = uploadFile.length();
		uploadFileLength = fileLength;
		uploadLastTimePoint = now;
		uploadLastOffset = 0;

		// The views are updated on the main thread, because upload runs on the worker thread.
		AsyncRun.run(new Runnable() {
			public void run() {
				uploadPercentageTextView.setText("0 %");
				uploadSpeedTextView.setText("0 KB/s");
				uploadFileLengthTextView.setText(Tools.formatSize(fileLength));
				uploadStatusLayout.setVisibility(View.VISIBLE);
			}
		});

		// No key is given here; the stored object's key is read from the response JSON and passed
		// to submitUserPic.
		uploadManager.put(uploadFile, null, uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo respInfo,
							JSONObject jsonData) {
						// The dialog is closed and the progress reset on the main thread, whatever
						// the outcome.
						AsyncRun.run(new Runnable() {
							public void run() {
								if (alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
								uploadStatusLayout
										.setVisibility(View.INVISIBLE);
								uploadProgressBar.setProgress(0);
							}
						});
						// Only a successful upload reaches submitUserPic; a missing "key" in the
						// response shows a toast instead.
						if (respInfo.isOK()) {
							try {
								final String fileKey = jsonData.getString("key");
								if (DzqcStu.isDebug) {
									Log.i("获取七牛key值--->", fileKey);
								}
								submitUserPic(fileKey);
							} catch (JSONException e) {
								Toast.makeText(getActivity(), "无响应", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_LONG).show();
							if (alertDialog.isShowing()) {
								alertDialog.dismiss();
							}
						}
					}
				}, opts);
	}

	/**
	 * Turns the progress fraction into a byte offset and a speed. With a 200000-byte file at 0.5,
	 * the offset is 100000; after 40000 bytes 250 ms earlier, formatSpeed gets 60000 bytes over
	 * 250 ms.
	 */
	private void updateStatus(final double percentage) {
		long now = System.currentTimeMillis();
		long deltaTime = now - uploadLastTimePoint;
		long currentOffset = (long) (uploadFileLength * percentage);
		long deltaSize = currentOffset - uploadLastOffset;
		// Calls that come within 100 ms of the last update change nothing, not even the baseline,
		// so the next accepted call measures the whole longer interval.
		if (deltaTime > 100) {
			final String speed = Tools.formatSpeed(deltaSize, deltaTime);
			uploadLastTimePoint = now;
			uploadLastOffset = currentOffset;
			AsyncRun.run(new Runnable() {
				public void run() {
					// A fraction of 0.5 becomes 50, shown as "50 %".
					int progress = (int) (percentage * 100.0);
					uploadProgressBar.setProgress(progress);
					uploadPercentageTextView.setText(String.valueOf(progress)
							+ " %");
					uploadSpeedTextView.setText(speed);
					if (DzqcStu.isDebug) {
						Log.i("uploadProgress-->", String.valueOf(progress));
					}
				}
			});
		}
	}

	private void submitUserPic(String fileKey) {
		Map<String, String> map = new HashMap<String, String>();
		// The storage key from the upload is sent as avatar_key so the server records the new
		// avatar.
		map.put("avatar_key", fileKey);
		HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/UCCenter/saveAvatar",
				0, "saveStudentAvatar", map, new HttpRequest.HttpCallback() {
					@Override
					public void httpSuccess(String response) {
						if (DzqcStu.isDebug) {
							Log.i("图片上传结果输出----》", response);
						}

						if (alertDialog.isShowing()) {
							alertDialog.dismiss();
						}

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);

							// Status is read as a string, and "1" means saved; the response's
							// token is stored for later requests.
							if (jsonObject.optString("status").equals("1")) {
								UserInfoKeeper.updToken(jsonObject
										.optString("token"));
								// Shows the local cropped file as a round bitmap instead of
								// downloading the avatar again, and falls back to the default
								// image if the file is gone.
								File file = new File(uploadFilePath);
								if (file.exists()) {
									Bitmap bm = BitmapFactory
											.decodeFile(uploadFilePath);
									imgUsrPic
											.setImageBitmap(FilesUtils
													.toRoundBitmap(bm));
								} else {
									imgUsrPic
											.setImageResource(R.drawable.mydefault);
								}
							}
							// The server's info message is shown for any response that parses,
							// saved or not.
							ToastUtils.showToast(jsonObject.optString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void httpFail(String response) {
						if (DzqcStu.isDebug) {
							Log.i("httpFail----》", response);
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {

					}
				});
	}

	/**
	 * exit 退出应用 ；app版本更新；cache清除缓存
	 */
	public void dialogShow(final String type, String title, String content) {

		// One dialog for three actions chosen by type: "exit", "app" and "cache". Only "exit" and
		// "cache" act on confirm; for "app" the confirm button only closes the dialog.
		View view = View.inflate(getContext(), R.layout.alert_dialog_layout,
				null);
		// This local dialog shadows the upload progress dialog field of the same name, so the
		// clicks below only close this confirm dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.show();

		Window window = alertDialog.getWindow();
		window.setContentView(view);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_MessageTitle);
		TextView tv_message = (TextView) window
				.findViewById(R.id.tv_MessageContent);
		TextView tvCancer = (TextView) window.findViewById(R.id.tvCancer);
		TextView tvConfirm = (TextView) window.findViewById(R.id.tvConfirm);

		tv_message.setText(content);
		tv_title.setText(title);

		if (type.equals("exit")) {
			tvCancer.setText("取消");
			tvConfirm.setText("退出");
		} else if (type.equals("app")) {
			tvCancer.setText("暂不更新");
			tvConfirm.setText("立即更新");
		} else if (type.equals("cache")) {
			tvCancer.setText("取消");
			tvCancer.setTextColor(getResources().getColor(R.color.GRB6));
			tvConfirm.setText("确定");
			tvConfirm.setTextColor(getResources().getColor(R.color.GRB4));
		}

		tvCancer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type.equals("exit")) {
					// Sign-out clears the stored token and starts the login screen before
					// AppManager closes the app's activities; Constants.isFrist is set to true
					// along the way.
					UserInfoKeeper.updToken("");
					startActivity(new Intent(getContext(), UserLogin.class));
					Constants.isFrist = true;
					AppManager.getAppManager().AppExit(DzqcStu.getInstance());
				} else if (type.equals("cache")) {
					// Clears the cache, then closes the dialog and shows a toast.
					DataCleanUtils.clearAllCache(getContext());
					alertDialog.dismiss();
					ToastUtils.showToast("缓存清理完毕!");
				}
				alertDialog.dismiss();
			}
		});

	}
}
