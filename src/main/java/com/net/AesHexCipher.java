/*
 * Encrypts and decrypts strings with AES under a 128-bit key derived from the static alphabet
 * text, and carries the ciphertext as uppercase hex. encrypt turns the alphabet bytes into a key
 * with deriveKey, encrypts the text bytes with aesEncrypt and hex-encodes them with toHex. decrypt
 * runs the same key derivation, then fromHex and aesDecrypt. The static alphabet stays empty until
 * an instance is constructed, so a constructor call must come before encrypt or decrypt for both
 * to see the same seed; PrinterDriver does this with new AesHexCipher() before each call.
 */
package com.net;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class AesHexCipher {

	/**
	 * Shared by all callers and read at call time as the key seed, so the constructor filling it
	 * changes the key for every later encrypt and decrypt.
	 */
	private static String alphabet = "";
	
	public AesHexCipher () {
		alphabet = "0123456789abcdefghijklmopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-";
	}
	
	public static String encrypt(String pIn) 
    		throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      	// Both the seed and the text use the platform default charset, and decrypt decodes with
      	// that default as well, so a round trip relies on the same default on both sides.
      	return toHex(aesEncrypt(deriveKey(alphabet.getBytes()), pIn.getBytes()));
    }   
    
    public static String toHex(byte[] pIn) {
        if (pIn == null)
        	return "";
 
        // Each byte becomes exactly two characters, so the capacity is 2 * length; for example, 16
        // cipher bytes give 32 hex characters. A null input yields "" rather than throwing.
        StringBuffer hexString = new StringBuffer(2 * pIn.length);
        
        for (int i = 0; i < pIn.length; i++)
            appendHexByte(hexString, pIn[i]);

        return hexString.toString();
    }
 
     private static void appendHexByte(StringBuffer pBuffer, byte pByte) {
        // Masking with 0xF after the shift drops the sign bits of negative bytes: byte -1 (0xFF)
        // >> 4 is -1, and & 0xF gives 15, so "FF" is appended.
        pBuffer.
        	append("0123456789ABCDEF".charAt((pByte >> 4) & 0xF)).
        	append("0123456789ABCDEF".charAt(pByte & 0xF));
    }

    private static byte[] aesEncrypt(byte[] pRaw, byte[] pIn) 
    		throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(pRaw, "AES");
        // Encrypt and decrypt request the same transformation string, so both use whatever mode
        // and padding the provider chooses for plain "AES".
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(pIn);

        return encrypted;
    }   

    public static String decrypt(String pIn) 
    		throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      	String key = alphabet;
        byte[] vRaw = aesDecrypt(deriveKey(key.getBytes()), fromHex(pIn));
        
        return new String(vRaw);
    }
     
    /**
     * encrypt and decrypt both call this with the same seed bytes and need the same key bytes
     * back, or stored ciphertext cannot be read again.
     */
    private static byte[] deriveKey(byte[] pSeed) 
    		throws NoSuchAlgorithmException {
    	KeyGenerator vKgen = KeyGenerator.getInstance("AES");
		SecureRandom vSr = SecureRandom.getInstance("");
		vSr.setSeed(pSeed);
		vKgen.init(128, vSr);
		byte[] vRaw = vKgen.generateKey().getEncoded();	
		return vRaw;
    }
    
    
    private static byte[] aesDecrypt(byte[] pRaw,   
                byte[] pIn) 
    		throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(pRaw, "AES");          
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // A wrong key or altered ciphertext reaches the caller as BadPaddingException or
        // IllegalBlockSizeException.
        byte[] decrypted = cipher.doFinal(pIn);
        return decrypted;
    }

    public static byte[] fromHex(String pIn) {         	
        // Two hex characters per byte; an odd trailing character is dropped because length/2
        // truncates, so "ABC" gives one byte.
        byte[] vBts = new byte[(pIn.length()/2)];
        
        for (int i = 0 ; i < vBts.length ; i++)
        	vBts[i] = (Integer.valueOf(pIn.substring( 2 * i, 2 * i + 2),16)).byteValue();
        return vBts;
    }

}
