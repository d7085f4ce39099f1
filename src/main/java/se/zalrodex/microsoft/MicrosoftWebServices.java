/*
 * Uploads a local file into a fixed folder at the root of a user's OneDrive through the Microsoft
 * Graph API, using an app-only token from a client-credential grant. uploadFile first makes sure
 * the folder exists, checking with checkIfFolder and calling createFolder if it is absent. It then
 * either PUTs the whole file to the item's content endpoint or, above 4 MiB, opens an upload
 * session and PUTs 320 KiB byte ranges to the URL it returns. callWebServices is the shared JSON
 * request helper. Only the tenant, client id and secret are kept as state, and each Graph step
 * builds its own AuthentMicrosoft to fetch a fresh token.
 */
package se.zalrodex.microsoft;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.microsoft.aad.msal4j.IAuthenticationResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import se.zalrodex.helper.logger.Log;

public class MicrosoftWebServices {

	private final String clientId;
	private final String tenantId;
	private final String secret;
	private final Log log = new Log(getClass().getName());


	/**
	 * The debug flag only decides whether the logger also writes to the console; note the argument
	 * order is tenant, client, then secret.
	 */
	public MicrosoftWebServices(String tenantId,String clientId,String secret, boolean debug)
	{
		this.clientId = clientId;
		this.tenantId = tenantId;
		this.secret = secret;
		log.setLogToConcole(debug);
	}
	
	/**
	 * Returns the response body whatever the status, so callers must inspect the JSON themselves;
	 * the token is sent as the Authorization value exactly as passed, and lines are joined without
	 * separators because readLine drops line endings.
	 */
	private String callWebServices(String url,String method,String jsonParams,String accessToken,int expectedCode) throws Exception
	{
		log.setLogDebugData("Call url "+url);
		URL obj = new URL(url);
		HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

		con.setRequestMethod(method);
		con.setRequestProperty("Authorization", accessToken);
		con.setRequestProperty("Accept", "text/html, application/json");
		con.setRequestProperty("Content-Type", "application/json");

		if(jsonParams != null)
		{
			con.setDoOutput(true);
			// The body is written as UTF-8, so a name with accented letters reaches the service whole.
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			wr.write(jsonParams.getBytes(StandardCharsets.UTF_8));
			wr.flush();
			wr.close();
		}
		int responseCode = con.getResponseCode();
		log.setLogDebugData("Response Code: " + responseCode);

		BufferedReader in = null;
		// HttpURLConnection.getInputStream throws on 4xx/5xx statuses, so any status other than
		// the expected one is read from the error stream, letting callers parse the service's
		// error JSON.
		if( responseCode != expectedCode)
			in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
		else
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();

		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		in.close();

		log.setLogDebugData("Response : " + response.toString());
		return response.toString();
	}
	/**
	 * Returns the folder name when it exists or was just created, and an empty string if
	 * createFolder reported an error.
	 */
	private String retrieveFolder(String userId) throws Exception
	{
		String sFolderName = "";

		if( checkIfFolder(userId)) {
			sFolderName = "GespageScan";
		}else {
			if( createFolder(userId))
				sFolderName = "GespageScan";
		}
		return sFolderName;
	}
	/**
	 * A GET by path on the folder name: a 404 body carries "error" rather than "folder", and an
	 * item of that name without a folder facet also yields false.
	 */
	private boolean checkIfFolder(String userId) throws Exception
	{
		String accessToken = "";
		AuthentMicrosoft authent = new AuthentMicrosoft(tenantId,clientId,secret,null,null);
		IAuthenticationResult result = authent.getAccessTokenByClientCredentialGrant();
		accessToken = result.accessToken();

		String url = "https://graph.microsoft.com/v1.0/users/"+userId+"/drive/root/children/GespageScan";
		String response = callWebServices(url,"GET",null,accessToken,200);

		byte[] json = response.getBytes();
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode rootNode = objectMapper.readTree(json);
		JsonNode value = rootNode.path("folder");
		if ( !value.isMissingNode())
			return true;
		else
			return false;
	}
	/**
	 * Success is decided by the body, not the status: path never returns null and gives a
	 * MissingNode for an absent key, so only an "error" object makes this return false.
	 */
	public boolean createFolder(String userId) throws Exception
	{
		String accessToken = "";
		AuthentMicrosoft authent = new AuthentMicrosoft(tenantId,clientId,secret,null,null);
		IAuthenticationResult result = authent.getAccessTokenByClientCredentialGrant();
		accessToken = result.accessToken();
		String url = "https://graph.microsoft.com/v1.0/users/"+userId+"/drive/root/children";

		String jsonParams="{\"name\": \"GespageScan\",\"folder\": {}}";
		String response = callWebServices(url,"POST",jsonParams,accessToken,201);

		byte[] json = response.getBytes();
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode rootNode = objectMapper.readTree(json);
		JsonNode value = rootNode.path("error");
		if ( value != null && value instanceof ObjectNode)
			return false;
		else
			return true;
	}
	public void uploadFile(String sFileName,String userId) throws Exception
	{
		String accessToken = "";
		File file = new File(sFileName);
		// The name as one URL path segment: spaces, '#' and non-ASCII letters percent-encoded.
		String sUrlName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20");
		String sFolderName = retrieveFolder(userId);

		AuthentMicrosoft authent = new AuthentMicrosoft(tenantId,clientId,secret,null,null);
		IAuthenticationResult result = authent.getAccessTokenByClientCredentialGrant();
		accessToken = result.accessToken();

		// Files above 4 MB are sent in chunks through an upload session
		if (file.length() > 4194304L)
		{
			String url = "https://graph.microsoft.com/v1.0/users/"+userId+"/drive/root:/"+sFolderName+"/"+sUrlName+":/createUploadSession";
			// The file name is JSON-quoted by ObjectMapper so quotes or backslashes in it cannot
			// break the body; "rename" asks the service to pick a new name on a clash.
			String jsonParams="{\"item\": {\"@microsoft.graph.conflictBehavior\": \"rename\", \"name\": "+new ObjectMapper().writeValueAsString(file.getName())+"}}";
			String response = callWebServices(url,"POST",jsonParams,accessToken,200);

			byte[] json = response.getBytes();
			ObjectMapper objectMapper = new ObjectMapper();
			JsonNode rootNode = objectMapper.readTree(json);
			JsonNode urlNode = rootNode.path("uploadUrl");
			if ( urlNode.isMissingNode())
			{
				throw new Exception("Missing uploadUrl "+response);
			}
			StringBuffer sLog = new StringBuffer();
			sLog.append("try to upload ").append(file.getName()).append(" with size ").append(file.length()).append(" bytes");
			log.setLogStandardData(sLog);
			// The chunk PUTs below send no Authorization header; they go only to this session URL.
			url = urlNode.asText();
			URL obj = new URL(url);
			String inputLine;
			BufferedReader in = null;
			FileInputStream fileInput = new FileInputStream(sFileName);
			// 320 × 1024 = 327680 bytes per chunk.
			byte buf[] = new byte[320 * 1024];
			int sizeRead;
			int cpt=0;
			long begin, end;
			int responseCode = 0;
			while( (sizeRead = fileInput.read(buf,0,buf.length)) > 0)
			{
				HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
				con.setRequestMethod("PUT");
				con.setRequestProperty("Accept", "text/html, application/json");
				con.setRequestProperty("EnableQueryAttribute", "AllowedQueryOptions");
				con.setRequestProperty("Content-Type", "text/plain");
				con.setRequestProperty("Content-Length", String.valueOf(sizeRead));
				// Ranges come from the chunk index times the buffer length, clamped to the file
				// size; for a 5,000,000 byte file the last chunk (cpt 15) starts at 4915200 and
				// ends at 4999999, giving "bytes 4915200-4999999/5000000".
				begin = cpt*buf.length;
				end =  ((cpt+1)*buf.length)-1;
				if( end >= fileInput.getChannel().size() )
					end = fileInput.getChannel().size()-1;
				else {
					// Progress is logged every tenth chunk except the last, e.g. at cpt 10 it
					// reports 3276800 bytes of the total.
					if( (cpt % 10 == 0) && (cpt > 0) ) {
						sLog.delete(0, sLog.length());
						sLog.append(file.getName()).append(" ").append(cpt*buf.length).append("/").append(file.length());
						log.setLogStandardData(sLog);
					}
				}
				StringBuffer sContentRange = new StringBuffer();
				sContentRange.append("bytes ").append(begin).append("-").append(end).append("/").append(fileInput.getChannel().size());
				con.setRequestProperty("Content-Range", sContentRange.toString());
				con.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(con.getOutputStream());
				wr.write(buf,0,sizeRead);
				wr.flush();
				wr.close();
				cpt++;
				// Intermediate chunks are accepted with 202; the chunk that completes the file
				// returns 200 or 201, and anything else aborts the upload with the error body.
				responseCode = con.getResponseCode();
				if( (responseCode != 200) && (responseCode != 201) && (responseCode != 202))
				{
					in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
					StringBuffer resp = new StringBuffer();

					while ((inputLine = in.readLine()) != null) {
						resp.append(inputLine);
					}
					in.close();
					fileInput.close();
					throw new Exception("Error during upload "+resp);
				}
			}
			fileInput.close();
			// Only a final 200 or 201 means the session finished; the exception text carries the
			// session-creation response.
			if( (responseCode != 200) && (responseCode != 201))
				throw new Exception("Error during upload "+response);
			else {
				sLog.delete(0, sLog.length());
				sLog.append(file.getName()).append(" uploaded with success");
				log.setLogStandardData(sLog);
			}

		}
		else
		{
			// A single PUT of the raw bytes to the item's content endpoint in the target folder,
			// authorized with the token fetched above.
			String url = "https://graph.microsoft.com/v1.0/users/"+userId+"/drive/root:/"+sFolderName+"/"+sUrlName+":/content";

			URL obj = new URL(url);
			HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

			con.setRequestMethod("PUT");
			con.setRequestProperty("Authorization", accessToken);
			con.setRequestProperty("Accept", "text/html, application/json");
			con.setRequestProperty("EnableQueryAttribute", "AllowedQueryOptions");
			con.setRequestProperty("Content-Type", "text/plain");
			con.setDoOutput(true);

			// The file is streamed in 8 KiB pieces straight into the request body, and the finally
			// block closes the file even if a write fails.
			DataOutputStream wr = new DataOutputStream(con.getOutputStream());
			FileInputStream fileInput = new FileInputStream(sFileName);
			byte buf[] = new byte[8192];
			int sizeRead;

			try {
				while( (sizeRead = fileInput.read(buf,0,buf.length)) > 0)
				{
					wr.write(buf,0,sizeRead);
				}
				wr.flush();
				wr.close();
			} finally {
				fileInput.close();
			}

			int responseCode = con.getResponseCode();
			String inputLine;
			BufferedReader in = null;

			// Either 200 or 201 counts as success; the method logs nothing on success and returns
			// without a value, so failure is signalled only by the exception.
			if( (responseCode != 200) && (responseCode != 201))
			{
				in = new BufferedReader(new InputStreamReader(con.getErrorStream()));
				StringBuffer resp = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					resp.append(inputLine);
				}
				in.close();
				throw new Exception("Error during upload "+resp);
			}
		}
	}
}
