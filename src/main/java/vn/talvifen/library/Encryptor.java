package vn.talvifen.library;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryptor {

    public static String EncryptStringForDataCheck(String uuid, String logType, String version) {
		// MD5 = uuid + logType + "root1@#$%!="
		String result = GetMd5Hash(uuid + logType + "root1@#$%!=");
		// Rijndael key = version + logType + "v102#dat&9aa12356"
		return EncryptString(result, version + logType + "v102#dat&9aa12356");
	}

	public static String EncryptStringForBundleID(String uuid, String logType, String version) {
		// MD5 = uuid + logType + "data1@#$%!="
		String result = GetMd5Hash(uuid + logType + "data1@#$%!=");
		// Rijndael key = version + logType + "v102#dat&9aa12356"
		result = EncryptString(result, version + logType + "v102#dat&9aa12356");
		// OUTPUT: MD5 of the encrypted hash
		return GetMd5Hash(result);
	}

	public static byte[] CreateChecksumFile(String filePath) throws Exception {
		InputStream fileInputStream = new FileInputStream(filePath);
		byte[] dataBytes = new byte[1024];
		int nread = 0;
		MessageDigest complete = MessageDigest.getInstance("MD5");
		while ((nread = fileInputStream.read(dataBytes)) > 0) {
			complete.update(dataBytes, 0, nread);
		}
		fileInputStream.close();
		return complete.digest();
	}

	public static String DecryptString(String toDecrypt, String key) {
		try {
			return RijndaelCrypt.Decrypt(toDecrypt, key.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			return "";
		}
	}

	public static String EncryptString(String toEncrypt, String key) {
		try {
			return RijndaelCrypt.Encrypt(toEncrypt, key.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			return "";
		}
	}

	public static String GetMD5ChecksumFile(String filePath) throws Exception {
		byte[] b = CreateChecksumFile(filePath);
		String result = "";
		for (int i = 0; i < b.length; ++i) {
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result.trim();
	}

	public static String GetMd5Hash(String input) {
		String res = "";
		try{
			// Static getInstance method is called with hashing MD5
			MessageDigest md = MessageDigest.getInstance("MD5");

			// digest() method is called to calculate message digest of an input
			// and return array of byte
			byte[] messageDigest = md.digest(input.trim().getBytes(StandardCharsets.US_ASCII));

			StringBuilder hex = new StringBuilder();

			// Convert message digest into hex value
			for (byte b : messageDigest)
				hex.append(String.format("%02x", b));

			res = hex.toString().trim();
		}
		catch(NoSuchAlgorithmException e){
			throw new RuntimeException(e);
		}
		return res;
	}

	// Helper function to handle both encryption and decryption
	public static String xorMessage(String txt, String key) {
		if ((txt != null) && (key != null)) {

			try {
				char[] keys = key.toCharArray();
				char[] data = txt.toCharArray();

				// len_data is the length of the data
				// len_keys is the length of the key
				int len_data = data.length, len_keys = keys.length;

				// i is a loop variable that runs from 0 to size of data
				int i = 0;

				// hold the encrypted character
				char[] encry = new char[len_data];

				// perform XOR on each character of String with each
				// character of key,
				// XOR is performed on integer values of characters.
				while (i < len_data) {

					// the KeyArr index will reset once it reaches its size
					encry[i] = (char) (data[i] ^ keys[i % len_keys]);

					i = i + 1;
				}

				return new String(encry); // returns the encrypted string
			}
			catch(Exception e){
				return null;
			}
		}
		return null;
	}
}
