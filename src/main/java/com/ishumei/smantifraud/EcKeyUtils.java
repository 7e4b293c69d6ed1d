/*
 * Converts P-256 public keys between X.509 encoding and the 65-byte uncompressed point form,
 * computes an ECDH shared secret, and expands keying material with HMAC-SHA256 in the HKDF
 * extract-then-expand pattern. ecdhSecret rebuilds the peer key through rawToPublicKey on the
 * named curve secp256r1. encodePublicKey produces the same 65-byte layout that rawToPublicKey
 * accepts, using toUnsigned32Bytes to give each coordinate a fixed width, so the two round-trip.
 */
package com.ishumei.smantifraud;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import errors.ErrorThrower;

public class EcKeyUtils {

    public static byte[] hkdfSha256(byte[] ikm, byte[] salt, byte[] info, int length)
            throws InvalidKeyException, NoSuchAlgorithmException {
        // Extract step: HMAC keyed with the salt over ikm gives the 32-byte prk. The salt must be
        // non-empty, because SecretKeySpec rejects an empty or null key.
        Mac hmac = Mac.getInstance("HmacSHA256");
        SecretKeySpec saltKey = new SecretKeySpec(salt, "HmacSHA256");
        hmac.init(saltKey);
        byte[] prk = hmac.doFinal(ikm);

        int hashLen = 32;
        // Counts whole 32-byte blocks, rounding up: length 42 gives ceil(1.3125) = 2 blocks, and
        // the second block contributes 10 bytes. A length of 0 gives no blocks and an empty
        // result.
        int iterations = (int) Math.ceil((double) length / hashLen);
        byte[] okm = new byte[length];

        // An empty t makes the first block HMAC(prk, info || 0x01), and each later block chains in
        // the previous block's output.
        byte[] t = new byte[0];
        int offset = 0;

        SecretKeySpec prkKey = new SecretKeySpec(prk, "HmacSHA256");
        hmac.init(prkKey);

        // The counter is written as a single byte, so length should stay within 255 blocks (8160
        // bytes) for every block to get a distinct counter.
        for (int i = 1; i <= iterations; i++) {
            hmac.reset();
            hmac.update(t);
            hmac.update(info);
            hmac.update((byte) i);
            t = hmac.doFinal();

            // Only the last block can be shorter than 32 bytes; it is cut to the bytes still
            // missing from okm.
            int copyLen = Math.min(t.length, length - offset);
            System.arraycopy(t, 0, okm, offset, copyLen);
            offset += copyLen;
        }
        return okm;
    }

    /**
     * Returns exactly 32 bytes of raw ECDH output from the local private key and the peer's
     * 65-byte point. The private key must be on secp256r1, the curve the peer key is rebuilt on.
     */
    public static byte[] ecdhSecret(PrivateKey privateKey, byte[] otherPublicKeyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException {
        if (!(privateKey instanceof ECPrivateKey)) {
            ErrorThrower.throwIllegalArgumentPlain("PrivateKey must be ECPrivateKey");
            return null;
        }

        PublicKey publicKey = rawToPublicKey(otherPublicKeyBytes);

        KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
        keyAgreement.init(privateKey);
        keyAgreement.doPhase(publicKey, true);

        byte[] secret = keyAgreement.generateSecret();

        // Normalizes to exactly 32 bytes. A longer secret keeps its last 32 bytes. A shorter one
        // is left-padded with zeros, so a 31-byte secret lands at result[1..31] with result[0] =
        // 0.
        int fieldSizeInBytes = 32; // secp256r1 field size = 32 bytes
        byte[] result = new byte[fieldSizeInBytes];

        if (secret.length >= fieldSizeInBytes) {
            System.arraycopy(secret, secret.length - fieldSizeInBytes, result, 0, fieldSizeInBytes);
        } else {
            Arrays.fill(result, 0, fieldSizeInBytes - secret.length, (byte) 0);
            System.arraycopy(secret, 0, result, fieldSizeInBytes - secret.length, secret.length);
        }

        return result;
    }

    /**
     * Go's Raw Bytes -> Java PublicKey
     * Go format: [0x04, X(32 bytes), Y(32 bytes)]
     */
    public static PublicKey rawToPublicKey(byte[] goPublicKeyRaw) throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException {
        // Only uncompressed points are accepted: exactly 65 bytes with a leading 0x04. A 33-byte
        // compressed point fails here.
        if (goPublicKeyRaw.length != 65 || goPublicKeyRaw[0] != 0x04) {
            ErrorThrower.throwIllegalArgumentPlain("Invalid Go public key format");
            return null;
        }

        byte[] xBytes = Arrays.copyOfRange(goPublicKeyRaw, 1, 33);
        byte[] yBytes = Arrays.copyOfRange(goPublicKeyRaw, 33, 65);

        // Signum 1 reads each coordinate as unsigned, so a coordinate whose top bit is set stays
        // positive.
        BigInteger x = new BigInteger(1, xBytes);
        BigInteger y = new BigInteger(1, yBytes);

        ECPoint ecPoint = new ECPoint(x, y);

        // The curve parameters are looked up by name from the provider instead of being written
        // out.
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        ECGenParameterSpec paramSpec = new ECGenParameterSpec("secp256r1");
        params.init(paramSpec);
        ECParameterSpec ecParamSpec = params.getParameterSpec(ECParameterSpec.class);

        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(ecPoint, ecParamSpec);
        return KeyFactory.getInstance("EC").generatePublic(pubKeySpec);
    }

    /**
     * Java X.509 Bytes -> Go's Raw Bytes
     * Return format: [0x04, X(32 bytes), Y(32 bytes)]
     */
    public static byte[] encodePublicKey(byte[] javaPublicKeyBytes) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The input is DER SubjectPublicKeyInfo, such as PublicKey.getEncoded() returns; a
        // malformed encoding throws InvalidKeySpecException here.
        PublicKey pubKey = KeyFactory.getInstance("EC")
                .generatePublic(new X509EncodedKeySpec(javaPublicKeyBytes));

        if (!(pubKey instanceof ECPublicKey)) {
            errors.ErrorThrower.throwIllegalArgumentPlain("Not an EC public key");
            return null;
        }

        ECPublicKey ecPubKey = (ECPublicKey) pubKey;
        ECPoint point = ecPubKey.getW();

        // Java BigInteger to fixed 32-byte unsigned array
        byte[] xBytes = toUnsigned32Bytes(point.getAffineX());
        // Both coordinates are forced to 32 bytes, which fits a 256-bit curve; toUnsigned32Bytes
        // keeps only the low 32 bytes of anything wider.
        byte[] yBytes = toUnsigned32Bytes(point.getAffineY());

        // Allocate 65 bytes: 1 prefix + 32 X + 32 Y
        byte[] result = new byte[65];

        // Prefix
        result[0] = 0x04;

        // Copy X and Y
        System.arraycopy(xBytes, 0, result, 1, 32);
        System.arraycopy(yBytes, 0, result, 33, 32);

        return result;
    }

    /**
     * Helper: Java BigInteger (includ sign byte) -> Strict 32-byte unsigned
     */
    public static byte[] toUnsigned32Bytes(BigInteger bigInt) {
        // toByteArray gives minimal two's-complement bytes, so a value with its top bit set gains
        // a leading 0x00 and becomes 33 bytes, and a small value gives fewer than 32.
        byte[] bytes = bigInt.toByteArray();
        byte[] result = new byte[32];

        // If Java return 33 bytes (first one is 0x00), remove the zero prefix.
        if (bytes.length > 32) {
            // Keeps the last 32 bytes, which for a 33-byte array drops the sign byte; any higher
            // bytes of a wider value are lost.
            System.arraycopy(bytes, bytes.length - 32, result, 0, 32);
        }
        // if Java return < 32 bytes, left-pad to 32 bytes.
        else if (bytes.length < 32) {
            // Right-aligns shorter values: a 30-byte array is copied to offset 2, leaving
            // result[0] and result[1] zero.
            System.arraycopy(bytes, 0, result, 32 - bytes.length, bytes.length);
        }
        // exact 32 bytes.
        else {
            System.arraycopy(bytes, 0, result, 0, 32);
        }

        return result;
    }
}
