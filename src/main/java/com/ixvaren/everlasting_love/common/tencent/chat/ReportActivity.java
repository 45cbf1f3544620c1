/*
 * Lets the user report a chat friend by choosing one of seven reason radio buttons, attaching one
 * to three photos from the camera or gallery, and submitting. Photos are held as bitmaps in
 * photoList and shown by a horizontal list, where a trailing null entry renders as the add button.
 * On submit, landTap validates the input and uploadImg writes each bitmap to a file and uploads
 * them together. Only when that response carries URLs does submitReport send a GET request with
 * the chosen reason, the friend id from the launching intent and the comma-joined URLs. A shared
 * progress spinner is shown before the upload and dismissed when either request fails or the
 * report response arrives.
 */
package com.ixvaren.everlasting_love.common.tencent.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

/**
 * Implements the permission callbacks so that a camera permission granted after a request resumes
 * the camera or gallery action the user picked.
 */
public class ReportActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The seven reason buttons are read only through isChecked and getText, and they are assigned
     * when ButterKnife binds in findView.
     */
    @BindView(R.id.rbVulgarPorn)
    RadioButton rbVulgarPorn;
    @BindView(R.id.rbAdvertise)
    RadioButton rbAdvertise;
    @BindView(R.id.rbHarassment)
    RadioButton rbHarassment;
    @BindView(R.id.rbSuspected)
    RadioButton rbSuspected;
    @BindView(R.id.rbPolitically)
    RadioButton rbPolitically;
    @BindView(R.id.rbViolent)
    RadioButton rbViolent;
    @BindView(R.id.rbOther)
    RadioButton rbOther;
    @BindView(R.id.photoListView)
    HorizontalListView photoListView;
    /**
     * Holds zero to three bitmaps, followed by a single null placeholder whenever fewer than three
     * are present; the adapter renders that null as the add-image tile.
     */
    private List<Bitmap> photoList;
    private CommonAdapter adapter;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to decide where the
     * picked image comes from.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final String PHOTO_FILE_NAME = "report_photo.jpg";
    /**
     * Set only in photograph, so it is null until a camera capture has been started.
     */
    private File tempFile;
    private String friendId;
    private KProgressHUD kProgressHUD;
    /**
     * Accumulates uploaded URLs as "url," pieces; submitReport strips the final comma.
     */
    private String urls = "";
    /**
     * Both the camera and the album choices check this same CAMERA permission before continuing.
     */
    private String[] permission2Apply={Manifest.permission.CAMERA};

    @Override
    protected int setViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void findView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        photoList = new ArrayList<>();
        // Starts with only the placeholder, so the list first shows just the add button.
        photoList.add(null);
        adapter = new CommonAdapter(ReportActivity.this, photoList, R.layout.feedback_item) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                // A null slot is the add tile: its delete icon is hidden and a tap opens the
                // camera/album chooser.
                if (photoList.get(position) == null) {
                    ImageView delete = holder.getView(R.id.delete_feedback);
                    ImageView feedbackImg = holder.getView(R.id.feedback_image);
                    delete.setVisibility(View.GONE);
                    feedbackImg.setImageResource(R.mipmap.add_img);
                    feedbackImg.setOnClickListener(v -> {
                        uploadPhoto();
                    });
                } else {
                    holder.setImageBitmap(R.id.feedback_image,photoList.get(position));
                    ImageView delete = holder.getView(R.id.delete_feedback);
                    delete.setOnClickListener(v -> {
                        // Deleting removes the bitmap at the position this row was bound with, and
                        // the notify below rebinds rows so positions stay current.
                        photoList.remove(position);
                        // Restores the placeholder when the list was full, e.g. [a,b,c] minus b
                        // gives [a,c], whose last entry is non-null, so it becomes [a,c,null].
                        if (photoList.get(photoList.size()-1)!=null){
                            photoList.add(null);
                        }
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        };
        photoListView.setAdapter(adapter);
        // Id of the reported friend; it is sent as-is in the report URL.
        friendId = getIntent().getStringExtra("friendId");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick(R.id.ibBack)
    public void closeView(View view) {
        finish();
    }

    public void uploadPhoto() {
        // Position 0 in the action sheet is the camera; any other position is treated as the
        // album.
        String[] stringItems = {getString(R.string.take_photo), getString(R.string.album_select)};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.lvBgColor(getResources().getColor(R.color.colorWhite));
        dialog.isTitleShow(false).show();
        dialog.layoutAnimation(null);
        dialog.cornerRadius(10);
        dialog.itemTextColor(getResources().getColor(R.color.dialog_color));
        dialog.cancelText(getResources().getString(R.string.cancel));
        dialog.cancelText(getResources().getColor(R.color.colorDarkGrey));
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // Codes 30 and 40 tell onPermissionsGranted which action to resume once the
                    // user grants the permission.
                    if (!EasyPermissions.hasPermissions(this, permission2Apply)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission2_apply), 30, permission2Apply);
                    }else {
                        photograph();
                    }

                    break;
                default:
                    if (!EasyPermissions.hasPermissions(this, permission2Apply)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission2_apply), 40, permission2Apply);
                    }else {
                        selectPictureFromAlbum();
                    }

                    break;
            }
            // The sheet closes after either choice, including when a permission request was
            // started instead.
            dialog.dismiss();
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Resumes the action whose request code was passed to requestPermissions; a denial does
        // nothing.
        if (requestCode==30){
            photograph();
        }else if (requestCode==40){
            selectPictureFromAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    public void selectPictureFromAlbum() {
        Intent intent1 = new Intent(Intent.ACTION_PICK);
        intent1.setType("image/*");
        startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
    }

    public void photograph() {
        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage the camera is never launched and no feedback is given.
        if (hasSdcard()) {
            // The camera writes its full-size image into this fixed file in the external storage
            // root, replacing any earlier capture with the same name.
            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent2, PHOTO_REQUEST_CAREMA);
        }
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results carry the image URI in the intent data; camera results are read back
        // from tempFile.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                addPhoto(data.getData());
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {// 如果是调用相机拍照时
            // Storage is checked again because the captured image can be read only if storage is
            // still mounted.
            if (hasSdcard()) {
                addPhoto(Uri.fromFile(tempFile));
            } else {
                Toast.makeText(ReportActivity.this, getString(R.string.no_sd), Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addPhoto(Uri data) {
        Bitmap bitmap;
        // The stream is closed automatically; a failed open or read is logged and the list is left
        // unchanged.
        try (InputStream in = getContentResolver().openInputStream(data)) {
            bitmap = BitmapFactory.decodeStream(in);
            // A URI that does not decode to an image gives null and adds nothing.
            if (bitmap != null) {
                // Swaps the trailing placeholder for the new bitmap, e.g. [a,null] gives [a,b] and
                // then [a,b,null]; with [a,b,null] it gives [a,b,c] and no placeholder, capping
                // photos at three.
                photoList.remove(photoList.size()-1);
                photoList.add(bitmap);
                if (photoList.size()<3){
                    photoList.add(null);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removes the camera capture once decoded; the broad catch also covers a null tempFile
        // when no capture was started.
        try {
            tempFile.delete();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new spinner and keeps it in kProgressHUD so the request callbacks can
     * dismiss it.
     */
    private void showProgress(String content){
        kProgressHUD = KProgressHUD.create(ReportActivity.this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setLabel(content);
        kProgressHUD.setCancellable(true);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();
    }

    public void landTap(View view) {
        // Because the placeholder is always last, a null first entry means no photo has been
        // added.
        if (photoList==null||photoList.size()==0||photoList.get(0) == null) {
            Toast.makeText(this, R.string.photo_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // The reason is required; any one checked button is enough.
        if (!rbAdvertise.isChecked()&&!rbHarassment.isChecked()&&!rbOther.isChecked()
                &&!rbPolitically.isChecked()&&!rbSuspected.isChecked()&&!rbViolent.isChecked()&&!rbVulgarPorn.isChecked()){
            ToastUtil.toastLongMessage(getResources().getString(R.string.report_reason));
            return;
        }
        showProgress("");
        uploadImg();
    }

    private void uploadImg() {
        // Reset so that a retried submission does not append URLs from an earlier upload.
        urls = "";
        ArrayList<File> files = new ArrayList<>();
        for (Bitmap bitmap:photoList) {
            if (bitmap!=null) {
                // Each non-null bitmap is written to a file first, because the upload sends files,
                // not bitmaps.
                files.add(BitmapUtils.saveBitmap(this, bitmap));
            }
        }
        HttpRequestUtil.multiFileUpload(this, files, "/muse/v1/user/uploadMultiFile", null, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String respData) {
                // A body without the text "url" counts as a failed upload; otherwise the "url"
                // value is parsed as a JSON array of strings.
                if (respData.contains("url")){
                    String url_str = JsonUtil.getGsonValueByKey(respData, "url");
                    ArrayList<String> urls_list = JsonUtil.parserGsonToArray(url_str, new TypeToken<ArrayList<String>>(){});
                    if (urls_list != null && urls_list.size() > 0) {
                        for (String url : urls_list) {
                            urls += url + ",";
                        }
                    }
                    // The report is sent even if the URL array is empty or unparsable, in which
                    // case pic stays empty.
                    submitReport();
                }else
                {
                    if (kProgressHUD!=null){
                        kProgressHUD.dismiss();
                    }
                    ToastUtil.toastLongMessage(getResources().getString(R.string.network_error));
                }
            }
            @Override
            public void returnException(Exception exception, String message) {
                if (kProgressHUD!=null){
                    kProgressHUD.dismiss();
                }
                ToastUtil.toastLongMessage(getResources().getString(R.string.network_error));
            }
        });
    }

    private void submitReport(){
        String content;
        // Checks run in this fixed order and the first checked button's trimmed label becomes the
        // report text; the empty fallback cannot be reached through landTap.
        if (rbVulgarPorn.isChecked()){
            content = rbVulgarPorn.getText().toString().trim();
        }else if (rbViolent.isChecked()){
            content = rbViolent.getText().toString().trim();
        }else if (rbSuspected.isChecked()){
            content = rbSuspected.getText().toString().trim();
        }else if (rbPolitically.isChecked()){
            content = rbPolitically.getText().toString().trim();
        }else if (rbOther.isChecked()){
            content = rbOther.getText().toString().trim();
        }else if (rbHarassment.isChecked()){
            content = rbHarassment.getText().toString().trim();
        }else if (rbAdvertise.isChecked()){
            content = rbAdvertise.getText().toString().trim();
        }else {
            content = "";
        }
        String pic="&pic=";
        // Drops the trailing comma, e.g. urls "u1,u2," gives "&pic=u1,u2"; with no URLs the
        // parameter stays "&pic=".
        if(urls!=null&&urls.length()>0){
            pic+="" +
                    urls.substring(0, (urls.length()-1));

        }
        String url = null;
        try {
            // Only the reason text is URL-encoded; friendId and the picture URLs are appended as
            // they are.
            url = "/index.php?g=App&m=Diyapp&a=addfeedback&type=1&friendId=" + friendId + "&content=" + URLEncoder.encode(content, "utf-8") +pic;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The spinner from landTap is still showing here and is dismissed in both callbacks.
        HttpRequestUtil.httpGetRequest(url, true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String respData) {
                if (kProgressHUD!=null){
                    kProgressHUD.dismiss();
                }
                // Expects {"response":{"result":bool,"msg":string}}. On success the screen closes;
                // otherwise the server's msg is shown. A malformed body is logged and a network
                // error is shown, with the spinner already dismissed.
                try {
                    JSONObject response = new JSONObject(respData)
                            .getJSONObject("response");
                    Boolean result = response.getBoolean("result");
                    String msg = response.getString("msg");
                    if (result) {
                        Toast.makeText(ReportActivity.this, R.string.submission_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }else
                        Toast.makeText(ReportActivity.this,msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ReportActivity.this,R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void returnException(Exception exception, String message) {
                if (kProgressHUD!=null){
                    kProgressHUD.dismiss();
                }
                Toast.makeText(ReportActivity.this,R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
