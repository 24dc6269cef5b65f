/*
 * Declares the translate-msc remote interface and its message beans. A caller sends start with a
 * StartRequest and gets back a StartResponse holding either an error or a response id with cloud
 * file locations. It then sends end with an EndRequest that carries the original request and that
 * response back, together with a token count and an outcome flag. Both commands carry user-level
 * @Authorisation. The nested classes are plain mutable beans with no-argument constructors,
 * getters and setters, so any field may be null until set, and nothing here checks which fields a
 * given Type needs.
 */
package com.fenlerel.connect.common.api;

import com.fenlerel.connect.common.files.FileId;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.Authorisation;
import com.fenlerel.connect.common.io.Command;
import com.fenlerel.connect.common.io.Param;
import com.fenlerel.connect.common.io.Path;

@Path("translate-msc")
public interface TranslateMsc {

	/**
	 * Kind of source that a StartRequest names in its type field.
	 */
	enum Type {
		text, upload, msdrive, externalfile
	}

	/**
	 * Error kinds shared by StartResponse and EndResponse; in either response a null error means
	 * none was set.
	 */
	enum StartEndError {
        outOFTokens, srcError, dstError, invalidParams
    }

	/**
	 * Input to start. srcFileId, dstDirId and dstFileName locate the source and the output, and
	 * tokens is a boxed Integer so it may be absent (null).
	 */
	class StartRequest {

		private Type type;

        private String country;

        private String engine;

        private Integer tokens;

        private FileId srcFileId;

        private FileId dstDirId;

        private String dstFileName;

        private String processId;

		public StartRequest() {
        }

		public StartRequest(String s) {
        }

		/**
		 * The arguments arrive in a different order from the fields, with processId first and
		 * country last. Three of them are Strings (engine, dstFileName, country), so swapping two
		 * of those still compiles.
		 */
		public StartRequest(String processId, Type type, String engine, Integer tokens, FileId srcFileId, FileId dstDirId, String dstFileName, String country) {
            this.processId = processId;
            this.type = type;
            this.engine = engine;
            this.tokens = tokens;
            this.srcFileId = srcFileId;
            this.dstDirId = dstDirId;
            this.dstFileName = dstFileName;
            this.country = country;
        }

		public String getCountry() {
            return country;
        }

		public FileId getDstDirId() {
            return dstDirId;
        }

		public String getDstFileName() {
            return dstFileName;
        }

		public String getEngine() {
            return engine;
        }

		public String getProcessId() {
            return processId;
        }

		public FileId getSrcFileId() {
            return srcFileId;
        }

		public Integer getTokens() {
            return tokens;
        }

		public Type getType() {
            return type;
        }

		public void setCountry(String country) {
            this.country = country;
        }

		public void setDstDirId(FileId dstDirId) {
            this.dstDirId = dstDirId;
        }

		public void setDstFileName(String dstFileName) {
            this.dstFileName = dstFileName;
        }

		public void setEngine(String engine) {
            this.engine = engine;
        }

		public void setProcessId(String processId) {
            this.processId = processId;
        }

		public void setSrcFileId(FileId srcFileId) {
            this.srcFileId = srcFileId;
        }

		public void setTokens(Integer tokens) {
            this.tokens = tokens;
        }

		public void setType(Type type) {
            this.type = type;
        }
    }

	/**
	 * Result of start, filled in one of two shapes: an error with details, or a responseId with
	 * three CloudFile entries. The no-argument form leaves all six fields null.
	 */
	class StartResponse {

		private StartEndError error;

        private String errorDetails;

        private String responseId;

        private CloudFile msDriveFile;

        private CloudFile tempUploadFile;

        private CloudFile tempDownloadFile;

        /**
         * Stores the code's name() text as errorDetails, so a constant X gives details "X". A null
         * code throws NullPointerException while the delegating call's argument is evaluated.
         */
        public StartResponse(StartEndError error, ApiErrorCode code) {
            this(error, code.name());
        }

		public StartResponse(StartEndError error, String errorDetails) {
            this.error = error;
            this.errorDetails = errorDetails;
        }

		/**
		 * Success shape; error and errorDetails stay null here, which is what separates it from
		 * the two error constructors.
		 */
		public StartResponse(String responseId, CloudFile msDriveFile, CloudFile tempUploadFile, CloudFile tempDownloadFile) {
            this.responseId = responseId;
            this.msDriveFile = msDriveFile;
            this.tempUploadFile = tempUploadFile;
            this.tempDownloadFile = tempDownloadFile;
        }

		public StartResponse() {
        }

		public StartResponse(String s) {
        }

		public StartEndError getError() {
            return error;
        }

		public String getErrorDetails() {
            return errorDetails;
        }

		public CloudFile getMsDriveFile() {
            return msDriveFile;
        }

		public String getResponseId() {
            return responseId;
        }

		public CloudFile getTempDownloadFile() {
            return tempDownloadFile;
        }

		public CloudFile getTempUploadFile() {
            return tempUploadFile;
        }

		public void setError(StartEndError error) {
            this.error = error;
        }

		public void setErrorDetails(String errorDetails) {
            this.errorDetails = errorDetails;
        }

		public void setMsDriveFile(CloudFile msDriveFile) {
            this.msDriveFile = msDriveFile;
        }

		public void setResponseId(String responseId) {
            this.responseId = responseId;
        }

		public void setTempDownloadFile(CloudFile tempDownloadFile) {
            this.tempDownloadFile = tempDownloadFile;
        }

		public void setTempUploadFile(CloudFile tempUploadFile) {
            this.tempUploadFile = tempUploadFile;
        }
    }

	/**
	 * Pair of upload and download strings for one cloud file; both stay null after the no-argument
	 * or String constructor.
	 */
	class CloudFile {

		private String upload;

        private String download;

		public CloudFile(String upload, String download) {
            this.upload = upload;
            this.download = download;
        }

		public CloudFile() {
        }

		public CloudFile(String s) {
        }

		public String getDownload() {
            return download;
        }

		public String getUpload() {
            return upload;
        }

		public void setDownload(String download) {
            this.download = download;
        }

		public void setUpload(String upload) {
            this.upload = upload;
        }
    }

	/**
	 * Input to end. It hands back a StartRequest and StartResponse together with a token count and
	 * an outcome flag.
	 */
	class EndRequest {

		/**
		 * Primitive, so it is false after the no-argument and String constructors, while the
		 * three-object constructor sets it to true.
		 */
		private boolean success;

        private StartRequest startRequest;

        private StartResponse startResponse;

        private Integer tokens;

		public EndRequest() {
        }

		public EndRequest(String s) {
        }

		public EndRequest(StartRequest startRequest, StartResponse startResponse, Integer tokens, boolean success) {
            this.startRequest = startRequest;
            this.startResponse = startResponse;
            this.tokens = tokens;
            this.success = success;
        }

		/**
		 * Same as the four-argument form called with success = true.
		 */
		public EndRequest(StartRequest startRequest, StartResponse startResponse, Integer tokens) {
            this.startRequest = startRequest;
            this.startResponse = startResponse;
            this.tokens = tokens;
            this.success = true;
        }

		public StartRequest getStartRequest() {
            return startRequest;
        }

		public StartResponse getStartResponse() {
            return startResponse;
        }

		public Integer getTokens() {
            return tokens;
        }

		public boolean isSuccess() {
            return success;
        }

		public void setStartRequest(StartRequest startRequest) {
            this.startRequest = startRequest;
        }

		public void setStartResponse(StartResponse startResponse) {
            this.startResponse = startResponse;
        }

		public void setSuccess(boolean success) {
            this.success = success;
        }

		public void setTokens(Integer tokens) {
            this.tokens = tokens;
        }
    }

	/**
	 * Result of end, holding only an optional error kind and its details.
	 */
	class EndResponse {

		private String errorDetails;

        private StartEndError error;

		public EndResponse() {
        }

		public EndResponse(String s) {
        }

		public EndResponse(StartEndError error, String errorDetails) {
            this.error = error;
            this.errorDetails = errorDetails;
        }

		public StartEndError getError() {
            return error;
        }

		public String getErrorDetails() {
            return errorDetails;
        }

		public void setError(StartEndError error) {
            this.error = error;
        }

		public void setErrorDetails(String errorDetails) {
            this.errorDetails = errorDetails;
        }
    }

	/**
	 * First step; the StartResponse it returns is what a later end call carries back inside an
	 * EndRequest.
	 */
	@Authorisation(Authorisation.Type.user)
    @Command("start-translate")
    StartResponse start(@Param("request") StartRequest request);

	/**
	 * Second step, taking an EndRequest that wraps the start exchange.
	 */
	@Authorisation(Authorisation.Type.user)
    @Command("end-translate")
    EndResponse end(@Param("request") EndRequest request);
}
