/*
 * Keeps upload tasks in maps keyed by id and runs them on a fixed pool of 20 threads that share
 * one OkHttpClient. getTask returns or creates a task for an identity. submitTask gives a task the
 * client, resets its status to 0 and submits it, unless it is already running (status 1) or
 * already queued, and records the returned Future next to the task. Every request through the
 * client has its Host header rewritten from the stored DNS host domain, and TLS host checks also
 * accept that rewritten name.
 */
package app.file.download;

import android.content.Context;

import app.wowchat.WowChatSdk;
import app.util2.PreferenceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TaskManager{
    /**
     * Holds the Future of the latest submission for each task id; isQueued reads it to tell
     * whether that submission has finished.
     */
    private Map<String,Future> futures;
    private Map<String,ChunkUploader> tasks;
    private ExecutorService executor;
    /**
     * The number of pool threads, which is also the most tasks that can run at once; further
     * submissions wait in the executor's queue.
     */
    private int poolSize = 20;
    private OkHttpClient client;
    private Observer observer = null;

    public TaskManager(Context context){
        initClient();
        this.executor = Executors.newFixedThreadPool(poolSize);
        this.futures = new HashMap<>();
        this.tasks = new HashMap<>();
    }

    /**
     * 为okhttp设置host
     */
    private Interceptor buildHostInterceptor(){
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Read on every request, so a change to the stored domain applies to the next
                // request without rebuilding the client.
                String host = PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext());

                Request req = chain.request();
                Request.Builder reqBuilder = req.newBuilder();
                // Sets the Host header to "css." plus the domain while leaving the request URL
                // unchanged; for example, a domain of example.com gives css.example.com.
                reqBuilder.header("host", "css." + host);

                return chain.proceed(reqBuilder.build());
            }
        };
    }

    /**
     * 判断当前任务是否在执行（状态为1）
     */
    private boolean isRunning(ChunkUploader task){
        return task != null && task.getUploadStatus() == 1;
    }

    /**
     * 判断同一任务是否已在队列中等待执行（状态为0）
     */
    private boolean isQueued(ChunkUploader task){
        Future future = futures.get(task.getId());
        // All conditions must hold: status 0, this exact instance stored under its id, and a
        // future that exists and is not done. A different instance with the same id, or a run that
        // has finished, does not count as queued.
        return task.getUploadStatus() == 0 && tasks.get(task.getId()) == task
                && future != null && !future.isDone();
    }

    /**
     * 准备任务
     */
    private ChunkUploader prepareTask(final ChunkUploader task){
        // Copies the task's own status, file name, URL and id into a builder and sets that builder
        // back as the task's config.
        ChunkUploader.Builder configer = new ChunkUploader.Builder();
        configer.setUploadStatus(task.getUploadStatus());
        configer.setFileName(task.getFileName());
        configer.setUrl(task.getUrl());
        configer.setId(task.getId());
        task.setConfig(configer);
        return task;
    }

    /**
     * 初始化客户端
     */
    private void initClient(){
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                // Accepts the session if it matches the connected host name. Otherwise it checks
                // against the same "css." name the interceptor puts in the Host header, and fails
                // when no domain is stored.
                if (defaultVerifier.verify(s, sslSession)) {
                    return true;
                }
                String host = PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext());
                return host != null && defaultVerifier.verify("css." + host, sslSession);
            }
        };

        client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS)
                .writeTimeout(1000, TimeUnit.SECONDS)
                .hostnameVerifier(hnv)
                .addInterceptor(buildHostInterceptor())
                .build();
    }

    /**
     * 得到任务
     * @param identity 任务标识
     */
    public ChunkUploader getTask(String identity){
        ChunkUploader task = tasks.get(identity);
        if(task == null){
            // A missing entry is filled with a fresh task stored under the given identity, so
            // later calls return that same instance.
            task = new ChunkUploader.Builder().build();
            prepareTask(task);
            tasks.put(identity,task);
        }
        return task;
    }

    /**
     * 得到观察者
     */
    public Observer getObserver(){
        return observer;
    }

    /**
     * 提交任务
     * @param task 要提交的任务
     */
    public void submitTask(ChunkUploader task){
        // A task already at status 1, or the same task still queued at status 0, is not
        // resubmitted. Any other task is reset to 0 and run again, replacing the earlier task and
        // future stored for its id.
        if(task != null && !isRunning(task) && !isQueued(task)){
            task.setClient(client);
            task.setUploadStatus(0);
            tasks.put(task.getId(),task);
            Future future = executor.submit(task);
            futures.put(task.getId(),future);
        }
    }

    /**
     * 设置观察者
     * @param observer 观察者
     */
    public void setObserver(Observer observer){
        this.observer = observer;
    }

    /**
     * 判断任务是否在运行
     * @param identity 任务标识
     */
    public boolean isRunning(String identity){
        // Goes through getTask, so asking about an unknown identity also creates and stores a
        // blank task for it.
        return isRunning(getTask(identity));
    }
}
