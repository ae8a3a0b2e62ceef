package app.file.download;

/**
 * 文件上传回调接口。
 */
public interface UploadListener
{
	/**
	 * 所有分块上传完成时回调。
	 * 
	 * @param dfile			当前上传的文件名
	 * @param fileMd5		文件MD5
	 * @param filePath      需要被上传文件的物理存储路径
	 * @param chunck		当前上传到第几个"块"
	 * @param chuncks		当前上传任务包含的最大"块"数量
	 */
	void onUploadSuccess(String dfile, String fileMd5, String filePath, int chunck, int chuncks);
	
	/**
	 * 文件上传中的进度
	 * 
	 * @param dfile			当前上传的文件名
	 * @param fileMd5		文件MD5
	 * @param filePath      需要被上传文件的物理存储路径
	 * @param progress		上传进展百分比：0~100,取整型
	 * @param chunck		当前上传到第几个分块
	 * @param chuncks		当前上传任务包含的分块数量
	 */
	void onUploadProgress(String dfile, String fileMd5, String filePath, int progress, int chunck, int chuncks);
	
	/**
	 * 上传失败/暂停的状态
	 *
	 * @param dfile			当前上传的文件名
	 * @param fileMd5		文件MD5
	 * @param filePath      需要被上传文件的物理存储路径
	 * @param httpCode      服务端http状态码
	 * @param chunck		当前上传到第几个"块"
	 * @param chuncks		当前上传任务包含的最大"块"数量
	 */
	void onUploadFailed(String dfile, String fileMd5, String filePath, int httpCode, int chunck, int chuncks);
	
	/**
	 * 上传停止状态
	 * 
	 * @param dfile			当前上传的文件名
	 * @param fileMd5		文件MD5
	 * @param filePath      需要被上传文件的物理存储路径
	 * @param chunck		当前上传到第几个分块
	 * @param chuncks		当前上传任务包含的分块数量
	 */
	void onUploadStop(String dfile, String fileMd5, String filePath, int chunck, int chuncks);

}
