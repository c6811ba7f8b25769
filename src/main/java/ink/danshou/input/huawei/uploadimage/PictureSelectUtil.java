/*
 * Opens the gallery picker for choosing a single image, with a camera button, and returns the
 * choice to the given activity under REQUESTCODE_AVATAR.
 */
package ink.danshou.input.huawei.uploadimage;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 选择图片/拍照
 */
public class PictureSelectUtil {


    //相册选择requestcode
    public static final int REQUESTCODE_AVATAR = 0x6865;


    //调用相册选择头像
    static public void showAlbum(Activity activity) {
        // forResult starts the picker, and the activity's onActivityResult must check for
        // REQUESTCODE_AVATAR to pick out this result.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())//显示图片
            .imageSpanCount(4)//4:一行显示图片数量
            .selectionMode(PictureConfig.SINGLE)//选择图片的模式，单选或多选。参数为：PictureConfig.SINGLE、PictureConfig.MULTIPLE
            .previewImage(true)//是否可以预览
            .isCamera(true)//是否显示拍照按钮
            .isZoomAnim(true)//图片列表点击 缩放效果 默认true
            .glideOverride(160, 160)//参数是图片的宽和高
            .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .hideBottomControls(true)//隐藏底部工具栏，默认false
            .forResult(REQUESTCODE_AVATAR);
    }


}
