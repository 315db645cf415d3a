/*
 * Computes MD5 digests of byte arrays and writes bytes as lowercase or uppercase hexadecimal text.
 * md5Hex hashes the data with a fresh MessageDigest and passes the 16-byte result to bytesToHex
 * with an empty separator, giving a 32-character string.
 */
package com.mivenia.http.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5安全产生工具
 */
public final class MD5Util
{
    /**
     * Returns an empty string if the platform has no MD5 provider, because that exception is
     * caught and dropped.
     */
    public static String md5Hex(final byte[] data, boolean toUpperCase)
    {
        String result = "";
        
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] md5Bytes = messageDigest.digest();
            
            result = MD5Util.bytesToHex(md5Bytes, "", toUpperCase);
        }
        catch (NoSuchAlgorithmException e)
        {
        }
        finally
        {
        }
        
        return result;
    }
    
    /**
     * 字节转换成16进制字符串
     * 
     * @param bytes
     * @param split 分割字符
     * @param toUpperCase 是否转换为大写
     * @return 16进制字符串
     */
    public static String bytesToHex(final byte[] bytes, final String split, boolean toUpperCase)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // Masks to the low eight bits so negative bytes print as two digits: byte -1 gives
            // 0xFF & -1 = 255, printed as "ff".
            String st = Integer.toHexString(0xFF & b);
            
            if (toUpperCase)
            {
                st = st.toUpperCase();
            }
            
            // Pads single-digit values, so 10 becomes "a" and is written as "0a"; each byte then
            // takes exactly two characters.
            if (st.length() == 1)
            {
                sb.append("0");
            }
            // The separator follows every byte, including the last, so bytes {10, -1} with ":"
            // give "0a:ff:".
            sb.append(st).append(split);
        }
        
        return sb.toString();
    }
}
