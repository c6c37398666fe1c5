// Stand-in for the OkHttpUtils2 library's HttpJob class (httpjob): one HTTP GET or POST whose end raises JobDone on its target.
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * _download* build the request and post the call, so a timeout set on _getrequest() right after still
 * applies. The call runs on a background thread; the body is kept in memory. JobDone(job) is raised on the
 * target once, with the job as sender, on success and on failure.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public String _jobname = "";
    public boolean _success;
    public String _errormessage = "";
    public Object _target;
    public OkHttpClientWrapper.OkHttpResponse _response;
    private OkHttpClientWrapper.OkHttpRequest request;
    private byte[] body;

    public String _initialize(BA ba, String name, Object target) {
        this.ba = new BA(ba, this, null, "com.lanravo.sound.alzuokry.httpjob");
        _jobname = name;
        _target = target;
        return "";
    }

    /** GET of the link. */
    public String _download(String link) {
        request = new OkHttpClientWrapper.OkHttpRequest();
        request.InitializeGet(link);
        BA.post(this::start, 0);
        return "";
    }

    /** POST of the name/value pairs as multipart/form-data fields (the app sends no files). */
    public String _postmultipart(String link, Map nameValues, List files) {
        // The files argument is ignored in this stub, unlike OkHttpUtils2, which sends each
        // MultipartFileData as a file part.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object o : nameValues.getObject().entrySet()) {
            java.util.Map.Entry<?, ?> e = (java.util.Map.Entry<?, ?>) o;
            form.addFormDataPart(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        request = new OkHttpClientWrapper.OkHttpRequest();
        request.InitializePost(link, form.build());
        BA.post(this::start, 0);
        return "";
    }

    public OkHttpClientWrapper.OkHttpRequest _getrequest() {
        return request;
    }

    private void start() {
        OkHttpClient client = OkHttpClientWrapper.client().newBuilder()
                .callTimeout(request.getTimeout(), TimeUnit.MILLISECONDS).build();
        new Thread(() -> {
            try (Response r = client.newCall(request.build()).execute()) {
                byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
                _response = new OkHttpClientWrapper.OkHttpResponse(r);
                if (r.isSuccessful()) {
                    body = bytes;
                    _success = true;
                } else {
                    _success = false;
                    _errormessage = r.code() + " " + r.message();
                }
            } catch (Exception e) {
                _success = false;
                _errormessage = e.toString();
            }
            Common.CallSubDelayed2(ba, _target, "JobDone", this);
        }, "httpjob " + _jobname).start();
    }

    private byte[] body() {
        if (body == null)
            throw new IllegalStateException("The job has no downloaded body: " + _errormessage);
        return body;
    }

    /** The body as UTF-8 text. */
    public String _getstring() {
        return new String(body(), StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        w.setObject(new ByteArrayInputStream(body()));
        return w;
    }

    /** Drops the downloaded body. */
    public String _release() {
        body = null;
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        return BA.SubDelegator.SubNotFound;
    }
}
