package ink.danshou.input.huawei.uploadimage;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

//上传头像接口
public interface ApiService {

    //POST方式，Multipart表单(with file upload)
    @Multipart
    @POST("upload")
    Call<ResponseBody> upLoadImage(@Part MultipartBody.Part file);

}
