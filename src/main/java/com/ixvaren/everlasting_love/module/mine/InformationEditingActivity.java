/*
 * Lets the signed-in user view and change their profile: avatar, sex, nickname, birthday and
 * password. On start the screen builds a birthday picker and calls getUserInfo, whose HTTP
 * callback fills the labels bound in findView and loads the avatar image. Sex, nickname and
 * birthday each go to the server as a GET with one "data=field:value" pair, and a label is updated
 * only after the reply's response object reports result true. A new avatar goes through the camera
 * or gallery, then a system crop activity, then onActivityResult, which decodes the cropped image,
 * saves it to a file and uploads it; getUserInfo then runs again to show the stored picture.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.utils.BitmapUtils;
import com.ixvaren.everlasting_love.common.utils.ButtonUtils;
import com.ixvaren.everlasting_love.common.utils.CircleImageView;
import com.ixvaren.everlasting_love.common.utils.EditDialog;
import com.ixvaren.everlasting_love.common.utils.FileUtils;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.NameLengthFilter;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives the picked birthday through OnDateSetListener and camera-permission results through the
 * EasyPermissions callbacks.
 */
public class InformationEditingActivity extends BaseActivity implements OnDateSetListener, EasyPermissions.PermissionCallbacks {

    private CircleImageView friendIconImage;               //头像
    private TextView sex;                                  //性别
    private TextView idNumber;                             //用户号
    private TextView nickName;                             //昵称
    /**
     * Shows the birthday, filled either from the first 10 characters of the server value or from
     * the picker's yyyy-MM-dd string.
     */
    private TextView dateLabel;
    private LinearLayout elv;
    /**
     * Built once in init and reused by every dateSelectTap; its callback is this activity's
     * onDateSet.
     */
    private TimePickerDialog mDialogAll;
    /**
     * Avatar address from the last getUserInfo reply; an image is loaded only when it contains
     * "http".
     */
    private String friendIconUrl = "";

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * The three request codes tell the gallery, camera and crop results apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;     // 裁剪
    /**
     * Name of the file the camera writes to at the root of external storage.
     */
    private static final String PHOTO_FILE_NAME = "head_photo.jpg";
    /**
     * 临时文件
     */
    private File tempFile;
    /**
     * Crop output location, set in crop before the crop activity starts and read back when its
     * result arrives.
     */
    private Uri uritempFile;
    /**
     * File created for the crop result and deleted once the crop result has been handled.
     */
    private File imageCropFile;
    //进度条
    private KProgressHUD kProgressHUD;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Light status bar text for this screen.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        // Birthday picker limited to dates from about 100 years ago up to now; the lower bound is
        // 100 * 365 days in milliseconds, 3,153,600,000,000, computed in long because the product
        // exceeds int range, and leap days are not counted.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setTitleStringId(null)
                .setCancelStringId(getString(R.string.quxiao))
                .setSureStringId(getString(R.string.queding))
                .setYearText(getString(R.string.year))
                .setMonthText(getString(R.string.month))
                .setDayText(getString(R.string.day))
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - (long) (100 * 365) * 24 * 60 * 60 * 1000)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setType(Type.YEAR_MONTH_DAY)
                .setThemeColor(this.getResources().getColor(R.color.dialog_color))
                .setToolBarTextColor(this.getResources().getColor(R.color.colorWhite))
                .setWheelItemTextNormalColor(this.getResources().getColor(R.color.bg_content))
                .setWheelItemTextSelectorColor(this.getResources().getColor(R.color.white))
                .setWheelItemTextSize(17)
                .build();
        // Fills the screen from the server; the callback writes into the views bound in findView.
        getUserInfo();

    }

    private void selectSex() {
        // The order here fixes the mapping used below: positions 0, 1 and 2 become server codes 1,
        // 2 and 3.
        String[] items = new String[]{getString(R.string.man), getString(R.string.woman), getString(R.string.secrecy)};
        ActionSheetDialog dialog = new ActionSheetDialog(InformationEditingActivity.this, items, null);
        dialog.lvBgColor(getResources().getColor(R.color.white));
        dialog.isTitleShow(false).show();
        dialog.layoutAnimation(null);
        dialog.cornerRadius(10);
        dialog.itemTextColor(getResources().getColor(R.color.dialog_color));
        // The two cancelText overloads set the cancel label and then its color.
        dialog.cancelText(InformationEditingActivity.this.getResources().getString(R.string.cancel));
        dialog.cancelText(getResources().getColor(R.color.colorDarkGrey));
        // The dialog closes first; any position other than 0 or 1 is sent as code 3.
        dialog.setOnOperItemClickL((parent, view1, position, id) -> {
            dialog.dismiss();
            if (position == 0) {
                startSexSelect(1, sex, getString(R.string.man));
            } else if (position == 1) {
                startSexSelect(2, sex, getString(R.string.woman));
            } else {
                startSexSelect(3, sex, getString(R.string.secrecy));
            }
        });

    }

    private void startSexSelect(int sex, TextView sexLabel, String sexContent) {
        // Sends the code as data=sex:N, for example data=sex:2 for woman; sexLabel receives
        // sexContent only when the reply succeeds.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=modyUserInfo&data=sex:" + sex, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String message) {
                try {
                    JSONObject mJsonObject0 = new JSONObject(message);
                    JSONObject mJsonObject = mJsonObject0.getJSONObject("response");
                    Boolean result = mJsonObject.getBoolean("result");
                    String msg = mJsonObject.getString("msg");
                    // The label changes only when the server reports success. A JSON parse error
                    // is logged and shows a network error.
                    if (result) {
                        sexLabel.setText(sexContent);
                        Toast.makeText(InformationEditingActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InformationEditingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String message) {
                // Transport failures show the generic network error and leave the label as it was.
                Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getUserInfo() {
        // The flag and the profile come from the same reply: result and msg sit in the nested
        // response object, while idnum, sex, nickname, birthday and avatar sit at the top level.
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=getUserInfo", true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject mJsonObject0 = new JSONObject(response);
                    JSONObject mJsonObject = mJsonObject0.getJSONObject("response");
                    Boolean result = mJsonObject.getBoolean("result");
                    String msg = mJsonObject.getString("msg");
                    if (result) {
                        idNumber.setText(mJsonObject0.getString("idnum"));
                        // Codes 1, 2 and 3 match the ones startSexSelect sends; any other value
                        // leaves the sex label as it was.
                        switch (mJsonObject0.getString("sex")) {
                            case "1":
                                sex.setText(getString(R.string.man));
                                break;

                            case "2":
                                sex.setText(getString(R.string.woman));
                                break;

                            case "3":
                                sex.setText(getString(R.string.secrecy));
                                break;
                        }
                        nickName.setText(mJsonObject0.getString("nickname"));
                        // Only the first 10 characters, the date part, are shown, so a value such
                        // as 1990-05-12 00:00:00 appears as 1990-05-12; an empty value leaves the
                        // label unchanged.
                        if (!mJsonObject0.getString("birthday").isEmpty()) {
                            dateLabel.setText(mJsonObject0.getString("birthday").substring(0, 10));
                        }
                        friendIconUrl = mJsonObject0.getString("avatar");
                        // Only values containing http are handed to the image loader; other values
                        // keep whatever the view already shows.
                        if (friendIconUrl.contains("http")) {
                            // Decodes as RGB_565 at exact scale, takes EXIF orientation into
                            // account and fades the image in over 300 ms.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.mipmap.friends_icon)            //在下载过程中显示的图片
                                    .showImageOnFail(R.mipmap.friends_icon)       //在下载或解码失败显示的图片
                                    .showImageForEmptyUri(R.mipmap.friends_icon)    //图片URI为空或其他的情况
                                    .cacheOnDisc(true)                             //是否在磁盘上缓存
                                    .resetViewBeforeLoading(false)                //是否在加载之前重置视图
                                    .considerExifParams(true)
                                    .imageScaleType(ImageScaleType.EXACTLY)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .displayer(new FadeInBitmapDisplayer(300))
                                    .build();
                            ImageLoader.getInstance().displayImage(friendIconUrl, friendIconImage, options);
                        }
                    } else {
                        Toast.makeText(InformationEditingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    // Parse errors are only logged here, with no toast, unlike the edit requests.
                    e1.printStackTrace();

                }
            }

            @Override
            public void returnException(Exception e, String message) {
                Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; it simply finishes the activity.
     */
    public void closeInformationEditing(View view) {
        finish();
    }

    /**
     * Creates a new determinate ring HUD with a maximum of 100 and keeps it in kProgressHUD so the
     * upload callbacks can dismiss it.
     */
    private void showProgress(String msg) {
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(msg)
                .setMaxProgress(100)
                .show();
    }


    /**
     * Both choices need the camera permission in permission2Apply; when it is missing, request
     * codes 30 and 40 record which action onPermissionsGranted should resume.
     */
    public void tapImage(View view) {
        String[] items = new String[]{getString(R.string.take_photo), getString(R.string.album_select)};
        ActionSheetDialog dialog = new ActionSheetDialog(InformationEditingActivity.this, items, null);
        dialog.lvBgColor(getResources().getColor(R.color.white));
        dialog.isTitleShow(false).show();
        dialog.layoutAnimation(null);
        dialog.cornerRadius(10);
        dialog.itemTextColor(getResources().getColor(R.color.dialog_color));
        dialog.cancelText(InformationEditingActivity.this.getResources().getString(R.string.cancel));
        dialog.cancelText(getResources().getColor(R.color.colorDarkGrey));

        dialog.setOnOperItemClickL((adapterView, view1, i, l) -> {
            if (i == 0) {
                if (!EasyPermissions.hasPermissions(InformationEditingActivity.this, permission2Apply)) {
                    EasyPermissions.requestPermissions(InformationEditingActivity.this, getString(R.string.permission2_apply), 30, permission2Apply);
                } else {
                    photograph();
                }
            } else {
                if (!EasyPermissions.hasPermissions(InformationEditingActivity.this, permission2Apply)) {
                    EasyPermissions.requestPermissions(InformationEditingActivity.this, getString(R.string.permission2_apply), 40, permission2Apply);
                } else {
                    selectPictureFromAlbum();
                }
            }
            dialog.dismiss();
        });
    }


    /**
     * 请求摄像权限
     */
    private String[] permission2Apply = {Manifest.permission.CAMERA};

    /**
     * Resumes the action that asked for permission: 30 takes a photo, 40 opens the gallery, and
     * other codes do nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 30) {
            photograph();
        } else if (requestCode == 40) {
            selectPictureFromAlbum();
        }
    }

    /**
     * Denial leaves the screen unchanged and starts neither action.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Opens any app that can pick an image; the chosen URI comes back under PHOTO_REQUEST_GALLERY.
     */
    public void selectPictureFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        //如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型" 这里一般情况下我们不做限制
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }


    /**
     * When external storage is mounted, the camera is told to write the full photo to
     * head_photo.jpg there and tempFile records that file; otherwise no output file is given, and
     * onActivityResult shows the no-storage message if tempFile is still null.
     */
    public void photograph() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 步骤一：创建存储照片的文件

        // 步骤二：调用摄像头
        if (hasSdcard()) {
            tempFile = new File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME);//通过路径创建保存文件
            Uri imageUri = Uri.fromFile(tempFile);//获取文件的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//告诉相机保存图片到文件下
        }

        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // True only for the fully mounted state; read-only or removed storage gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 结果的回调监听,根据RequestCode判断返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片存放地址
        Bitmap photo = null;
        // Gallery results go to crop whenever an intent comes back, while the camera result is
        // used only on RESULT_OK.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // The camera path needs both mounted storage and the file set in photograph; if either
            // is missing, the no_sd message is shown.
            if (hasSdcard()) {
                if (tempFile != null) {
                    crop(Uri.fromFile(tempFile));
                } else {
                    Toast.makeText(this, getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 读取URI里的图片
            if (data != null) {
                // Reads the cropped image from uritempFile, the place crop gave the crop activity;
                // if that cannot be opened, the bitmap in the intent's data extra is tried
                // instead.
                try (InputStream in = this.getContentResolver().openInputStream(uritempFile)) {
                    photo = BitmapFactory.decodeStream(in);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    photo = data.getParcelableExtra("data");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A decoded image starts the progress HUD and the save-and-upload path; no image
                // shows the upload-failure message.
                try {
                    if (photo != null) {
                        showProgress(getString(R.string.uploadHeadPortraitNow));
                        saveMyBitmap(photo, "upload");
                    } else {
                        Toast.makeText(this, R.string.uploadHeadPortraitFail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The crop and camera files are removed once the crop result is handled, even when no
            // intent came back; exceptions from the deletes are only logged.
            try {
                imageCropFile.delete();
                tempFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The superclass still receives every result, after this method's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 打开截图界面
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // No crop starts if this file cannot be created.
        imageCropFile = FileUtils.createImageFile(this, true);
        if (imageCropFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Asks for a square 1:1 crop scaled to 350 by 350 pixels and saved as JPEG to
            // EXTRA_OUTPUT rather than returned inside the intent.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("scale ", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
            intent.setDataAndType(uri, "image/*");
            // On API 30 and later the output goes to the shared FileUtils.uri instead of a file
            // URI for imageCropFile; the chosen URI is kept in uritempFile so onActivityResult
            // reads from the same place.
            if (Build.VERSION.SDK_INT >= 30) {
                uritempFile = FileUtils.uri;
            } else {
                uritempFile = Uri.fromFile(imageCropFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }

    }


    /**
     * Writes the bitmap to a file through BitmapUtils and uploads that file.
     */
    public void saveMyBitmap(Bitmap bitmap, String bitName) {
        File f = BitmapUtils.saveBitmap(this, bitmap);
        uploadPhoto(f);
    }

    /**
     * 图片上传
     */
    private void uploadPhoto(File f) {
        // Sends the single file as a multipart upload to /muse/v1/user/uploadImg.
        ArrayList<File> images = new ArrayList<>();
        images.add(f);
        HttpRequestUtil.multiFileUpload(this, images, "/muse/v1/user/uploadImg", null, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                // Any reply counts as success without being parsed: the HUD closes and the profile
                // is fetched again so the avatar view shows the stored image.
                if (null != kProgressHUD) {
                    kProgressHUD.dismiss();
                }
                getUserInfo();
                Toast.makeText(InformationEditingActivity.this, R.string.uploadHeadPortraitSuccess, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void returnException(Exception e, String message) {
                // On failure the HUD closes and a long network-error toast appears; the avatar
                // view keeps its old image.
                if (null != kProgressHUD) {
                    kProgressHUD.dismiss();
                }
                ToastUtil.toastLongMessage(getResources().getString(R.string.network_error));
            }
        });
    }


    /**
     * 修改用户昵称
     *
     * @param view
     */
    public void reviseNickName(View view) {
        EditDialog dialog = new EditDialog(this);
        dialog.mTitleTv.setText(R.string.revise_nick_name);
        dialog.mMsgEt.setHint(R.string.nick_name_tip);
        // NameLengthFilter(15) limits what can be typed; how the length is counted is decided
        // inside that filter.
        dialog.mMsgEt.setFilters(new InputFilter[]{new NameLengthFilter(15)});
        dialog.mNegBtn.setText(R.string.quxiao);
        dialog.mPosBtn.setText(R.string.queding);
        dialog.show();
        dialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(String value) {
                // Empty input is rejected here and sends no request.
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(InformationEditingActivity.this, R.string.nick_name_error, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The nickname is URL-encoded as UTF-8 before it goes into data=nickname:,
                        // while the label shows the raw text once the reply succeeds.
                        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=modyUserInfo&data=nickname:" + URLEncoder.encode(value, "utf-8"), true, new HttpRequestUtil.ResponseListener() {
                            @Override
                            public void getResponseData(String message) {
                                try {
                                    JSONObject mJsonObject0 = new JSONObject(message);
                                    JSONObject mJsonObject = mJsonObject0.getJSONObject("response");
                                    Boolean result = mJsonObject.getBoolean("result");
                                    String msg = mJsonObject.getString("msg");
                                    if (result) {
                                        nickName.setText(value);
                                        Toast.makeText(InformationEditingActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(InformationEditingActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void returnException(Exception e, String message) {
                                Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void negCliclListener(String value) {
            }
        });

    }

    /**
     * 修改密码
     *
     * @param view
     */
    public void toChangePassword(View view) {
        // The password screen opens only when ButtonUtils.isFastClick() returns true for this tap.
        if (ButtonUtils.isFastClick()) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 生日选择
     *
     * @param view
     */
    public void dateSelectTap(View view) {
        // Reuses the picker built in init; the chosen date arrives in onDateSet.
        mDialogAll.show(getSupportFragmentManager(), "all");
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats in the device's default time zone, so picking 12 May 1990 sends
        // data=birthday:1990-05-12 and, on success, shows the same text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(new Date(millseconds));
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=modyUserInfo&data=birthday:" + format, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONObject mJsonObject0 = new JSONObject(response);
                    JSONObject mJsonObject = mJsonObject0.getJSONObject("response");
                    Boolean result = mJsonObject.getBoolean("result");
                    String msg = mJsonObject.getString("msg");
                    if (result) {
                        dateLabel.setText(format);
                        Toast.makeText(InformationEditingActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InformationEditingActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception e, String response) {
                Toast.makeText(InformationEditingActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 性别选择
     *
     * @param view
     */
    public void sexSelectTap(View view) {
        selectSex();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_information_editing;
    }

    @Override
    protected void findView() {
        // Binds the views that getUserInfo and the edit callbacks write into.
        elv = findViewById(R.id.elv);
        sex = findViewById(R.id.sex);           //性别
        idNumber = findViewById(R.id.idNumber);      //用户号
        nickName = findViewById(R.id.nickName);       //昵称
        friendIconImage = findViewById(R.id.friendIconImage);
        dateLabel = findViewById(R.id.dateLabel);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }


}
