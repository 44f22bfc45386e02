package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import decoding.state.DecodeState;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.exception.SDKNotInitializedException;

public class HtmlChallengeInput extends ChallengeInput {
    private static int indexKey;
    private static int lengthKey;
    private static int charKey;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int branchCounter;
    private static int branchState;
    private static int decodeCounter = 0;
    private static int decodeBranch = 1;

    static {
        System.loadLibrary("cfb344");
        branchCounter = 0;
        branchState = 1;
        indexKey = -155663760;
        charKey = -912549516;
        encodedBytes = new byte[]{};
        lengthKey = -1604939054;
    }

    public HtmlChallengeInput(String encodedHtmlChallengeInput) {
        super(decodeFirstArgument(), encodedHtmlChallengeInput);
    }

    private static String decodeFirstArgument() {
        int start = -1458458804 + TextUtils.indexOf("", '0');
        int seed = -1775045455 - TextUtils.lastIndexOf("", '0', 0);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] result;
        decodeString(start, seed, -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), (short) (7 - Color.alpha(0)),
                (byte) (87 - (ViewConfiguration.getFadingEdgeLength() >> 16)), result = new Object[1]);
        return ((String) result[0]).intern();
    }

    private static boolean isNotEmpty(String htmlChallengeInput) {

        int padding = 2 % 2;
        int next = branchState + 89;
        branchCounter = next % 128;
        if (next % 2 != 0) {
        }
        switch (!TextUtils.isEmpty(htmlChallengeInput) ? 1 : 0) {
            case 0:
                return false;
            default: {
                int next2 = branchCounter + 121;
                branchState = next2 % 128;
                if (next2 % 2 == 0) {
                }
                return true;
            }
        }
    }

    @Override
    final boolean isValid(Object obj) {

        int padding = 2 % 2;
        int next = branchCounter + 33;
        branchState = next % 128;
        if (next % 2 == 0) {
        }
        boolean isNotEmpty = isNotEmpty((String) obj);
        int next2 = branchCounter + 45;
        branchState = next2 % 128;
        switch (next2 % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int trap = 0 / 0;
                    return isNotEmpty;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return isNotEmpty;
        }
    }

    public static native byte f(int value);
    public static byte decodeByte(byte value) { return f(value); }
    public static byte transformByte(byte value) { return f(value); }
    public static byte unmaskByte(byte value) { return f(value); }

    // Decodes the obfuscated string described by the arguments into result[0].
    private static void decodeString(int offset, int seed, int length, short addend, byte xorKey, Object[] result) {
        Object[] out = result;
        int padding = 2 % 2;
        int start = offset;
        int seedValue = seed;
        int count = length;
        short add = addend;
        byte key = xorKey;
        DecodeState decodeState = new DecodeState();
        StringBuilder sb = new StringBuilder();
        int charCount = InvalidInputException.mix(count, lengthKey);
        int useTable = charCount == -1 ? 1 : 0;
        if (useTable != 0) {
            int next = decodeCounter + 123;
            decodeBranch = next % 128;
            if (next % 2 == 0) {
            }
            byte[] bytes = HtmlChallengeInput.encodedBytes;
            decodeBytes:
            switch (bytes != null ? 1 : 0) {
                case 0:
                    break;
                default: {
                    byte[] source = bytes;
                    int size = source.length;
                    byte[] decoded = new byte[size];
                    int index = 0;
                    while (true) {
                        switch (index < size ? 72 : 85) {
                            case 72: {
                                int step = decodeCounter + 17;
                                decodeBranch = step % 128;
                                if (step % 2 == 0) {
                                    decoded[index] = f(source[index]);
                                    index--;
                                    continue;
                                }
                                decoded[index] = f(source[index]);
                                index++;
                                continue;
                            }
                            default: {
                                bytes = decoded;
                                int step = decodeCounter + 27;
                                decodeBranch = step % 128;
                                if (step % 2 == 0) {
                                }
                                int padding2 = 2 % 2;
                                break decodeBytes;
                            }
                        }
                    }
                }
            }
            if (bytes != null) {
                charCount = (byte) ((byte) (int) (HtmlChallengeInput.encodedBytes[InvalidInputException.mix(start,
                        indexKey)] ^ 0xeb101c02a05692c5L) + (int) (lengthKey ^ 0xeb101c02a05692c5L));
            } else {
                charCount = (short) ((short) (int) (encodedShorts[start + (int) (indexKey ^ 0xeb101c02a05692c5L)]
                        ^ 0xeb101c02a05692c5L) + (int) (lengthKey ^ 0xeb101c02a05692c5L));
            }
        }
        switch (charCount > 0 ? 1 : 0) {
            case 0:
                break;
            default: {
                int base = start + charCount - 2 + (int) (indexKey ^ 0xeb101c02a05692c5L);
                int adjust;
                if (useTable != 0) {
                    int step = decodeBranch + 79;
                    decodeCounter = step % 128;
                    adjust = step % 2 != 0 ? 1 : 1;
                    int padding2 = 2 % 2;
                } else {
                    adjust = 0;
                }
                decodeState.offset = base + adjust;
                byte xor = key;
                ((StringBuilder) SDKNotInitializedException.appendInitial(decodeState, seedValue, charKey, sb))
                        .append(decodeState.currentChar);
                decodeState.previousChar = decodeState.currentChar;
                byte[] bytes = HtmlChallengeInput.encodedBytes;
                if (bytes != null) {
                    int step = decodeCounter + 111;
                    decodeBranch = step % 128;
                    if (step % 2 == 0) {
                    }
                    byte[] source = bytes;
                    int size = source.length;
                    byte[] decoded = new byte[size];
                    int padding2 = 2 % 2;
                    for (int index = 0; index < size; index++) {
                        decoded[index] = (byte) (int) (source[index] ^ 0xeb101c02a05692c5L);
                    }
                    bytes = decoded;
                }
                int hasBytes = bytes != null ? 1 : 0;
                decodeState.position = 1;
                int padding2 = 2 % 2;
                while (decodeState.position < charCount) {
                    int step = decodeBranch + 73;
                    decodeCounter = step % 128;
                    charDecoded: {
                        fromShorts: {
                            switch (step % 2 != 0 ? 59 : 45) {
                                case 45:
                                    if (hasBytes != 0) {
                                        break;
                                    }
                                    break fromShorts;
                                default: {
                                    int bytesFlag;
                                    try {
                                        int trap = 42 / 0;
                                        bytesFlag = hasBytes != 0 ? 1 : 0;
                                    } catch (Throwable th) {
                                        throw th;
                                    }
                                    switch (bytesFlag) {
                                        case 0:
                                            break fromShorts;
                                        default:
                                            break;
                                    }
                                    break;
                                }
                            }
                            byte encodedByte = (byte) (int) (HtmlChallengeInput.encodedBytes[decodeState.offset--]
                                    ^ 0xeb101c02a05692c5L);
                            decodeState.currentChar = (char) (decodeState.previousChar
                                    + ((byte) (encodedByte + add) ^ xor));
                            break charDecoded;
                        }
                        short encodedShort = (short) (int) (encodedShorts[decodeState.offset--] ^ 0xeb101c02a05692c5L);
                        decodeState.currentChar = (char) (decodeState.previousChar
                                + ((short) (encodedShort + add) ^ xor));
                    }
                    sb.append(decodeState.currentChar);
                    decodeState.previousChar = decodeState.currentChar;
                    decodeState.position++;
                }
                break;
            }
        }
        out[0] = sb.toString();
    }
}
