/*
 * Collects feedback text and up to three photos and submits them to the server.
 * uploadFeedbackPhoto checks the camera permission and then starts the camera or the gallery;
 * onActivityResult hands the image to addPhoto, which decodes it into feedbackList for the adapter
 * to show. landTap checks the text and shows a progress dialog. It then either uploads the bitmaps
 * first (uploadImg gathers the returned URLs into urls) or goes straight to submitFeedback, which
 * sends the text and URLs and dismisses the dialog. A global-layout listener and
 * dispatchTouchEvent clear focus and hide the keyboard when it closes or the user touches outside
 * the input.
 */
package com.ixvaren.everlasting_love.module.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ixvaren.everlasting_love.R;
import com.ixvaren.everlasting_love.base.BaseActivity;
import com.ixvaren.everlasting_love.common.adapter.CommonAdapter;
import com.ixvaren.everlasting_love.common.adapter.ViewHolder;
import com.ixvaren.everlasting_love.common.utils.BitmapUtils;
import com.ixvaren.everlasting_love.common.utils.HorizontalListView;
import com.ixvaren.everlasting_love.common.utils.HttpRequestUtil;
import com.ixvaren.everlasting_love.common.utils.JsonUtil;
import com.ixvaren.everlasting_love.common.utils.MyEditText;
import com.ixvaren.everlasting_love.common.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class UserFeedbackActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Name of the file the camera writes into at the external storage root; addPhoto reads the
     * same path back and deletes it.
     */
    private static final String PHOTO_FILE_NAME = "feedback_photo.jpg";
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册选择
    private File tempFile;
    /**
     * Decoded photos held in memory; their order is both display order and upload order, and
     * uploadFeedbackPhoto refuses to add more once the list holds three.
     */
    private List<Bitmap> feedbackList;
    private CommonAdapter adapter;
    private KProgressHUD kProgressHUD;
    /**
     * Upload URLs joined by commas, with a trailing comma; uploadImg resets it and submitFeedback
     * reads it and strips the last character.
     */
    private String urls="";

    @BindView(R.id.feedback_main_layout)
    LinearLayout feedbackMainLayout;
    @BindView(R.id.content)
    MyEditText content;
    @BindView(R.id.feedbackListView)
    HorizontalListView feedbackListView;

    /**
     * First child of the main layout, watched for layout changes to tell whether the soft keyboard
     * is showing.
     */
    private View mChildOfContent;
    /**
     * Visible height seen at the last layout pass; it starts at 0, so the first pass always runs
     * the check.
     */
    private int usableHeightPrevious = 0;
    /**
     * Only the camera permission is requested, for both the camera choice and the gallery choice.
     */
    private String [] permission2Apply = {
            Manifest.permission.CAMERA
    };

    @Override
    protected int setViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // 初始化反馈图片列表
        feedbackList = new ArrayList<>();
        // The adapter reads bitmaps straight from feedbackList, so every change to that list must
        // be followed by notifyDataSetChanged.
        adapter = new CommonAdapter(this, feedbackList, R.layout.feedback_item) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                holder.setImageBitmap(R.id.feedback_image, feedbackList.get(position));
                ImageView deleteView = holder.getView(R.id.delete_feedback);
                // The listener keeps the position from bind time; the notify call rebinds every
                // row, so positions stay in step after a removal.
                deleteView.setOnClickListener((view) -> {
                    feedbackList.remove(position);
                    adapter.notifyDataSetChanged();
                });
            }
        };
        feedbackListView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvents() {
        content.setOnImputCompleteListener(()->{

        });

        // Assumes the main layout already has a child here; otherwise mChildOfContent is null and
        // the next line throws.
        mChildOfContent = feedbackMainLayout.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 30 and 40 are the request codes uploadFeedbackPhoto uses for the camera and the album,
        // so a granted permission resumes the action the user picked.
        if (requestCode == 30)
            photograph();
        else if (requestCode == 40)
            selectPictureFromAlbum();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Runs on every global layout but acts only when the visible height changed. Example: a root
     * height of 2000 and a visible height of 1200 give a difference of 800, above 2000/4 = 500, so
     * the keyboard counts as shown and is only logged. A difference of 100 counts as hidden and
     * clears focus from the input.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                Log.e("键盘弹出", "ddd");
            } else {
                content.clearFocus();
            }
            // Re-lays out the child and records the height, so the same height does not trigger
            // the check again.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Height in pixels of the window area not covered by system bars or the keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
    /**
     * 在dispatchTouchEvent中隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is inspected; the event is always passed on to super, so
        // normal touch handling still happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // True only when an EditText has focus and the touch lies outside it, so v is non-null
            // whenever this is true.
            boolean hideInputResult = isShouldHideInput(v, ev);
            Log.v("hideInputResult","zzz-->>"+hideInputResult);
            if (hideInputResult) {
                // Focus is cleared before the keyboard is hidden, so the field stops showing its
                // cursor.
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        UserFeedbackActivity.this.INPUT_METHOD_SERVICE);
                if (v != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 判断触摸点是否落在获得焦点的EditText之外
     */
    public  boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText) ) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            boolean wer = event.getRawX() > left&& event.getRawX() < right;
            return !(wer && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    public void closeFeedback(View view){
        finish();
    }

    public void uploadFeedbackPhoto(View view){
        // Caps the list at three photos; at three only a tip is shown and no picker opens.
        if(feedbackList.size() == 3){
            ToastUtil.toastLongMessage(getResources().getString(R.string.upload_tip));
        } else {
            final String[] dialogListString = {getString(R.string.take_photo), getString(R.string.album_select)};
            final ActionSheetDialog dialog = new ActionSheetDialog(UserFeedbackActivity.this,
                    dialogListString, null);
            dialog.lvBgColor(getResources().getColor(R.color.colorWhite));
            dialog.isTitleShow(false).show();
            dialog.layoutAnimation(null);
            dialog.cornerRadius(10);
            dialog.itemTextColor(getResources()
                    .getColor(R.color.dialog_color));
            dialog.cancelText(getResources()
                    .getString(R.string.cancel));
            // The String overload sets the cancel label and the int overload sets its color.
            dialog.cancelText(getResources().getColor(R.color.colorDarkGrey));
            // Position 0 is the camera entry and any other position is the album. When the camera
            // permission is missing, each requests it with its own code, and onPermissionsGranted
            // resumes the chosen action.
            dialog.setOnOperItemClickL((parent, view1, position, id) -> {
                if (position == 0) {
                    if (!EasyPermissions.hasPermissions(UserFeedbackActivity.this, permission2Apply)) {
                        EasyPermissions.requestPermissions(UserFeedbackActivity.this, getString(R.string.permission2_apply), 30, permission2Apply);
                    } else {
                        photograph();
                    }
                } else {
                    if (!EasyPermissions.hasPermissions(UserFeedbackActivity.this, permission2Apply)) {
                        EasyPermissions.requestPermissions(UserFeedbackActivity.this, getString(R.string.permission2_apply), 40, permission2Apply);
                    } else {
                        selectPictureFromAlbum();
                    }
                }
                // The dialog is dismissed after every choice, whether the action ran or a
                // permission prompt was raised.
                dialog.dismiss();
            });
        }
    }

    /**
     * 从相册选择图片
     */
    public void selectPictureFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public void photograph() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage no output path is set, so the camera app picks where
        // the image goes, and tempFile keeps its previous value.
        if (hasSdcard()) {
            // 下面这句指定调用相机拍照后的照片存储的路径
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results carry the picked image's URI in data; camera results are read back from
        // tempFile, the path handed to the camera.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                addPhoto(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (hasSdcard()) {
                Uri uri = Uri.fromFile(tempFile);
                addPhoto(uri);
            } else {
                Toast.makeText(UserFeedbackActivity.this, getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the full-size image from the URI into a bitmap; a stream that fails to decode adds
     * nothing, though the list is still refreshed.
     */
    private void addPhoto(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                feedbackList.add(bitmap);
            }

            adapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 如果是拍照的方式，删除相应的临时文件
        try {
            tempFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submissionTap(View view){
        startActivity(new Intent(UserFeedbackActivity.this,FeedBackHistoryActivity.class));
    }

    /**
     * Builds a new cancellable, half-dimmed spinner on each call and stores it in kProgressHUD, so
     * the request callbacks can dismiss it.
     */
    private void showProgress(String label) {
        kProgressHUD = KProgressHUD.create(UserFeedbackActivity.this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setLabel(label);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
    }

    public void landTap(View view){
        String feedbackContent = content.getText().toString();
        // Empty text stops the submission before any network work; text made only of spaces still
        // passes this check.
        if (TextUtils.isEmpty(feedbackContent)){
            Toast.makeText(this, R.string.submission_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress("");
        // With photos, uploadImg runs first and calls submitFeedback on success; without photos
        // the feedback is sent at once.
        if (feedbackList.size() > 0) {
            uploadImg();
        } else {
            submitFeedback();
        }
    }

    private void uploadImg() {
        // urls is cleared so a retry does not append to URLs from an earlier attempt.
        urls = "";
        ArrayList<File> files = new ArrayList<>();
        for (Bitmap bitmap : feedbackList) {
            // Each bitmap is written to a file in list order for the multi-file upload.
            File file = BitmapUtils.saveBitmap(UserFeedbackActivity.this, bitmap);
            files.add(file);
        }
        HttpRequestUtil.multiFileUpload(UserFeedbackActivity.this, files, "/muse/v1/user/uploadMultiFile"
                , null, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String data) {
                // A response counts as success when it contains the text "url", whose value is
                // parsed as a JSON array of strings. Example: ["a.jpg","b.jpg"] makes urls
                // "a.jpg,b.jpg,".
                if(data.contains("url")){
                    String url = JsonUtil.getGsonValueByKey(data, "url");
                    ArrayList<String> list = (ArrayList<String>)JsonUtil.parserGsonToArray(url,new TypeToken<ArrayList<String>>() {});
                    if(list != null && list.size() > 0) {
                        for (String s : list) {
                            urls = urls + s + ",";
                        }
                    }
                    // Submission goes on even when the parsed list is empty or null, sending the
                    // feedback without pictures.
                    submitFeedback();
                } else {
                    // On a failed upload the spinner is dismissed here, because submitFeedback
                    // will not run to dismiss it.
                    if(kProgressHUD!=null){
                        kProgressHUD.dismiss();
                    }
                    ToastUtil.toastLongMessage(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void returnException(Exception ex, String flag) {
                if(kProgressHUD!=null){
                    kProgressHUD.dismiss();
                }
                ToastUtil.toastLongMessage(getResources().getString(R.string.network_error));
            }
        });
    }

    private void submitFeedback() {
        try {
            String picStr = "";
            if (urls != null && urls.length() > 0) {
                // Strips the trailing comma, so "a.jpg,b.jpg," becomes "&pic=a.jpg,b.jpg"; with no
                // URLs the parameter is sent empty.
                picStr = "&pic=" + urls.substring(0, urls.length() - 1);
            } else {
                picStr = "&pic=";
            }
            // The content is trimmed and URL-encoded as UTF-8 into the query string, while the pic
            // URLs are appended without encoding.
            HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=addfeedback&content="
                    + URLEncoder.encode(content.getText().toString().trim(), "utf-8")
                    + picStr, true,new HttpRequestUtil.ResponseListener() {
                public void getResponseData(String data) {
                    if (kProgressHUD != null) {
                        kProgressHUD.dismiss();
                    }
                    JSONObject jsonObject;
                    try {
                        // Expects {"response":{"result":bool,"msg":string}}. Success closes the
                        // screen, failure shows msg, and a missing key or malformed JSON shows the
                        // network error toast.
                        jsonObject = new JSONObject(data);
                        jsonObject = jsonObject.getJSONObject("response");
                        Boolean result = jsonObject.getBoolean("result");
                        String msg = jsonObject.getString("msg");
                        if (result) {
                            Toast.makeText(UserFeedbackActivity.this
                                    , R.string.submission_success, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UserFeedbackActivity.this
                                    , msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(UserFeedbackActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }

                public void returnException(Exception ex, String flag) {
                    if (kProgressHUD != null) {
                        kProgressHUD.dismiss();
                    }
                    Toast.makeText(UserFeedbackActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only dismisses the spinner.
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
