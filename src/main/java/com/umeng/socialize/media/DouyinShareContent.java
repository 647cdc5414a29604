/*
 * Builds Douyin share requests from a generic share content: getMessage makes a publish request
 * and getMessageFriends makes a send-to-contact request. The style code picks the media kind:
 * images (2, 3), video (8), images plus video (11), or, for contacts only, a web page (16). Each
 * path builder refills the shared pathList field. When useFileProvider is set,
 * convert2FileProvider then copies every listed file into an app folder and returns content URIs
 * with read access granted to the receiving package. Otherwise the plain file paths are returned.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.ContactHtmlObject;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.handler.UMDYHandler;
import com.umeng.socialize.net.LinkCardResponse;
import com.umeng.socialize.net.LinkcardRequest;
import com.umeng.socialize.net.RestAPI;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class DouyinShareContent extends SimpleShareContent {
    public Context mContext;
    public DouYinOpenApi douYinOpenApi;
    /**
     * Scratch list that every path builder replaces at its start and convert2FileProvider reads,
     * so conversion must follow the builder that filled it, with no other builder call in between.
     */
    private ArrayList<String> pathList = new ArrayList<>();

    /**
     * When true, media paths are copied and handed out as content URIs under the fileProvider
     * authority instead of as raw file paths.
     */
    public boolean useFileProvider;
    public String fileProvider;
    //判断是否s可以发送多图
    private boolean isSupport=false;

    /**
     * useFileProvider is unboxed here, so passing null throws.
     */
    public DouyinShareContent(Context context, ShareContent shareContent, DouYinOpenApi douYinOpenApi, Boolean useFileProvider, String fileProvider) {
        super(shareContent);
        this.mContext = context;
        this.douYinOpenApi = douYinOpenApi;
        this.useFileProvider = useFileProvider;
        this.fileProvider = fileProvider;

    }

    /**
     * Only the multi-image branches read this flag; when it is false, an image share sends the
     * single image from getImage even if getmImages holds several.
     */
    public void setSupport(boolean support){
        isSupport=support;
    }




    /**
     * A style not matched below, such as 16, yields a request with no media content set.
     */
    public Share.Request getMessage(Context context) {
        Share.Request request = new Share.Request();

        // 2、3: 图片; 8: 视频; 11: 图片和视频
        if(getmStyle() == 2|| getmStyle() == 3){
            // For example, style 2 with three images and isSupport true sends all three paths;
            // with isSupport false it falls to the single-image branch.
            if(getmImages()!=null&&getmImages().length>0&&isSupport){
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = getMultiImageObject();

                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;

            }else{
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = getImageObj();

                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;
            }
        }else if(getmStyle()==8){
            // The publish variant applies only when the installed app supports it and the
            // handler's ShareType is 1; the share text then becomes the single hashtag entry.
            if( douYinOpenApi.isAppSupportShareToPublish() && UMDYHandler.ShareType==1){ //针对发布器下发不同的分享 share2Publish 需要传参数mHashTagList
                request.shareToPublish=true;
                ArrayList<String> hashTagList = new ArrayList<>();
                hashTagList.add(getText());
                request.mHashTagList=hashTagList;
            }
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = buildVideoParams();
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;
            request.mMediaContent = mediaContent;
            // The video and mixed branches set mState to "ss"; the image branches leave it unset.
            request.mState = "ss";
        }else if(getmStyle()==11 ){
            MixObject mixObject = new MixObject();
            mixObject.mMediaPaths = getImagesVideos();
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = mixObject;
            request.mMediaContent = mediaContent;
            request.mState = "ss";

        }

        return request;
    }

    /**
     * Unlike getMessage, this adds the web page style 16 through htmlObject and has no publish or
     * hashtag branch.
     */
    public ShareToContact.Request getMessageFriends(Context context) {
        ShareToContact.Request request = new ShareToContact.Request();

        // 2、3: 图片; 16: 网页; 8: 视频; 11: 图片和视频
        if(getmStyle()==2|| getmStyle() == 3){
            if (getmImages() != null && getmImages().length > 0&&isSupport) {
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = getMultiImageObject();
                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;
            }else {
                ImageObject imageObject = new ImageObject();
                imageObject.mImagePaths = getImageObj();
                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = imageObject;
                request.mMediaContent = mediaContent;
            }
        }else if(getmStyle()==16){
            request.htmlObject = getWebpageObj();
        }else if(getmStyle()==8){
            VideoObject videoObject = new VideoObject();
            videoObject.mVideoPaths = buildVideoParams();
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = videoObject;
            request.mMediaContent = mediaContent;
            request.mState = "ss";
        }else if(getmStyle()==11 ){
            MixObject mixObject = new MixObject();
            mixObject.mMediaPaths = getImagesVideos();
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = mixObject;
            request.mMediaContent = mediaContent;
            request.mState = "ss";

        }

        return request;
    }

    /**
     * 构造视频
     */
    private ArrayList<String> buildVideoParams() {
        // The video array takes precedence; the single getVideo value is used only when the array
        // is null, so an empty array gives an empty list.
        UMVideo[] videos = getUmVideos();
        pathList = new ArrayList<>();
        if (videos != null) {
            for (int i = 0; i < videos.length; i++) {
                pathList.add(videos[i].getLocalVideoFile().toString());
            }
        } else {
            UMVideo video = getVideo();
            pathList.add(video.getLocalVideoFile().toString());
        }
        if (useFileProvider) {
            return convert2FileProvider();
        } else {
            return pathList;
        }
    }

    /**
     * 获取多图路径
     */
    private ArrayList<String> getMultiImageObject() {
        // Null entries and images whose asFileImage returns null are skipped, so the list can be
        // shorter than the array.
        UMImage[] image = getmImages();
        pathList = new ArrayList<>();
        for (int i = 0; i < image.length; i++) {
            if (image[i] != null) {
                File file = image[i].asFileImage();
                if (file != null) {
                    Log.e("taurls:", Uri.fromFile(file).toString());
                    pathList.add(file.toString());

                }
            }
        }
        if (useFileProvider) {
            return convert2FileProvider();
        } else {
            return pathList;
        }
    }

    /**
     * 获取图片
     */
    private ArrayList<String> getImageObj() {
        pathList = new ArrayList<>();
        // A usable file path is preferred; otherwise the string form of getImageData's result is
        // sent in its place.
        if (canFileValid(getImage())) {
            pathList.add(getImage().asFileImage().toString());
        } else {
            pathList.add(getImageData(getImage()).toString());
        }
        if (useFileProvider) {
            return convert2FileProvider();
        } else {
            return pathList;
        }
    }

    /**
     * Images come first, then videos, each in array order; two images and one video give [image1,
     * image2, video1].
     */
    private ArrayList<String> getImagesVideos() {
        UMImage[] image = getmImages();
        pathList = new ArrayList<>();
        for (int i = 0; i < image.length; i++) {
            if (image[i] != null) {
                File file = image[i].asFileImage();
                if (file != null) {
                    Log.e("taurls:", Uri.fromFile(file).toString());
                    pathList.add(file.toString());

                }
            }
        }

        UMVideo[] videos = getUmVideos();
        for (int i = 0; i < videos.length; i++) {
            pathList.add(videos[i].getLocalVideoFile().toString());
        }

        if (useFileProvider) {
            return convert2FileProvider();
        } else {
            return pathList;
        }
    }


    /**
     * 获取FileProvider uri
     */
    private ArrayList<String> convert2FileProvider() {
        ArrayList<String> uriPathList = new ArrayList<>();
        for (String uriPath : pathList) {
            try {

                // The extension is the text after the last dot, so "/sdcard/a/pic.jpg" gives
                // "jpg". A path made only of dots splits to an empty array and is skipped.
                String[] split = uriPath.split("\\.");
                if (split.length > 0) {
                    String suffix = split[split.length - 1];
                    // Copies go to "newMedia" under the app's external files folder, and
                    // createTempFile gives each copy a unique name, so repeated shares do not
                    // overwrite one another.
                    File mediaDir = new File(mContext.getExternalFilesDir(null), "/newMedia");
                    mediaDir.mkdirs();
                    File dstFile = File.createTempFile("share_demo", "." + suffix, mediaDir);

                    // A source that fails to copy, or any exception in this loop, drops that entry
                    // silently; the result keeps the order of the entries that survive and may be
                    // shorter than pathList.
                    boolean copy = copyFile(new File(uriPath), dstFile);
                    if (copy) {
                        Uri uriForFile = FileProvider.getUriForFile(mContext, fileProvider, dstFile);
                        // The receiving app can only open the content URI with this read grant on
                        // it.
                        mContext.grantUriPermission("com.ss.android.ugc.aweme", uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        uriPathList.add(uriForFile.toString());
                    }
                }
            } catch (Exception e) {
            }
        }
        return uriPathList;
    }


    /**
     * 复制到fileprovider共享目录
     */
    private boolean copyFile(File src, File dstFile) {
        // A null source or target returns false before any file is touched. An existing target is
        // deleted and recreated so the copy starts from an empty file.
        if (src == null || dstFile == null) return false;
        if (dstFile.exists()) dstFile.delete();
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean flag = false;

        try {
            dstFile.createNewFile();
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dstFile).getChannel();
            // The whole source, from position 0 to its current size, is passed to the output
            // channel in one call.
            inChannel.
                    transferTo(0, inChannel.size(), outChannel);
            // The result is true only when every step in the try block finished without throwing;
            // callers cannot tell which step failed.
            flag = true;
        } catch (Exception e) {
        } finally {
            // Both channels are closed whether or not the copy succeeded, and an error while
            // closing is ignored and does not change the result.
            try {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            } catch (Exception e) {
            }

        }
        return flag;
    }

    /**
     * 获取链接对象
     */
    private ContactHtmlObject getWebpageObj() {
        // The web object is sent to the link-card service first; its converted URL is used when
        // present, otherwise the page's own URL.
        LinkcardRequest request = new LinkcardRequest(ContextUtil.getContext());
        request.setMedia(getUmWeb());
        LinkCardResponse response = RestAPI.convertLinkCard(request);

        ContactHtmlObject htmlObject = new ContactHtmlObject();
        htmlObject.setTitle(objectSetTitle(getUmWeb()));
        htmlObject.setDiscription(objectSetDescription(getUmWeb()));
        // The thumbnail URL is set only when the web object carries a thumb image; otherwise it is
        // left unset.
        if (getUmWeb().getThumbImage() != null) {
            htmlObject.setThumbUrl(getUmWeb().getThumbImage().toUrl());
        }
        if (response != null && !TextUtils.isEmpty(response.url)) {
            htmlObject.setHtml(response.url);
        } else {
            htmlObject.setHtml(getUmWeb().toUrl());
        }
        return htmlObject;
    }

}
