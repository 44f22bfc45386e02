/*
 * Builds elliptic-curve public and private keys with KeyFactory, and runs two small opcode
 * programs: one yields a KeyPair for a curve, the other a shared-secret byte array for a public
 * and private key. Strings needed at run time are produced by three private decoders from static
 * tables, which the static initializer fills first. These strings include algorithm names, the
 * program text and the reflective class and method names. initKeyPair and generateSharedSecret
 * each decode a program string, split it into tokens through reflective calls, and turn each token
 * into an int opcode. They then feed the opcodes one by one to a KeyPairState whose registers
 * carry values between steps, while negative results from its execute method select host-side
 * actions. The static counters flowCounter and flowState are shared mutable state that several
 * methods and both programs read and write, so their values depend on the order of earlier calls.
 */
package com.adyen.threeds2.internal.jose.util;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.IndexCursor;
import atd.cipher.KeyedCipherState;

import com.adyen.threeds2.ChallengeResult;
import com.adyen.threeds2.exception.SDKAlreadyInitializedException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParametersKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.DisplayMetricsDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.ModeRingerStreamsAffected;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsEnhancedPowerReportingSupported;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

/**
 * Has only static members; the private constructor throws, so the class is used through its static
 * methods alone. The static initializer must finish loading the byte table, char table and keys
 * before any decoder runs.
 */
public final class ECUtil {
    /**
     * Long, int and char constants, set in initKeys, that decodeKeyedString folds into every
     * output character. Each is XORed with the same 64-bit constant before use, and only the low
     * 16 bits of the combined value survive the final char cast.
     */
    private static long longKey;
    private static int intKey;
    private static char charKey;
    /**
     * Source table for decodeTableString. That method maps a fresh copy of it on each call, so the
     * stored array is not changed after initCharTable sets it.
     */
    private static char[] charTable;
    /**
     * Passed through ChallengeResult.Completed.tableShift to get the amount that decodeTableString
     * subtracts from each looked-up character.
     */
    private static int charTableOffset;
    /**
     * Select which input decodeTableString reads. decodeFromBytes is tested first, so while it is
     * true the char and index-array branches are not reached; initCharTable sets both to true, and
     * nothing else in this class writes them.
     */
    private static boolean decodeFromChars;
    private static boolean decodeFromBytes;
    /**
     * Shared counters kept modulo 128. The key-building methods update them after each successful
     * call, and both opcode programs read flowCounter into data and write flowState from
     * intRegister, so later results of this bookkeeping depend on call order.
     */
    private static int flowCounter;
    private static int flowState;
    /**
     * A 957-byte table filled by initEncodedBytes. decodeString walks runs of it, and initKeyPair
     * and generateSharedSecret also read single entries directly to compute decodeString
     * arguments, so it must be loaded before either runs.
     */
    private static byte[] encodedBytes;
    /**
     * Set to 31 in initEncodedBytes. Case -22 of initKeyPair passes it as encodedShift << 2, which
     * is 124, for decodeString's position argument.
     */
    private static int encodedShift;
    /**
     * Counters advanced only inside decodeKeyedString's loop, modulo 128. The decoded characters
     * do not depend on their values.
     */
    private static int cipherFlowCounter = 0;
    private static int cipherFlowState = 1;

    static {
        // The byte table is loaded first because every decodeString call reads it. flowCounter and
        // flowState are reset to 0 and 1, and then the char table and the XOR keys used by the
        // other two decoders are set.
        initEncodedBytes();
        flowCounter = 0;
        flowState = 1;
        initCharTable();
        initKeys();
        // The return values of these four platform calls are discarded; none of them writes a
        // field of this class.
        android.os.Process.getElapsedCpuTime();
        AudioTrack.getMaxVolume();
        ExpandableListView.getPackedPositionForGroup(0);
        ExpandableListView.getPackedPositionGroup(0L);
        // With flowCounter just reset to 0, flow is 35 and flowState becomes 35 % 128 = 35. Since
        // 35 is odd, the switch takes case 1 and simply leaves the block.
        int flow = flowCounter + 35;
        flowState = flow % 128;
        switch (flow % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                try {
                    int length = ((Object[]) null).length;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Builds a public key for the point (x, y) on the given curve. It decodes the KeyFactory
     * algorithm name, wraps the coordinates in an ECPoint, pairs that with the curve's
     * ECParameterSpec and asks the factory to generate the key. Any GeneralSecurityException, such
     * as an unknown algorithm or a rejected key spec, surfaces as the CRYPTO_FAILURE runtime
     * exception. Nothing here checks the point beyond what the factory itself does.
     */
    public static ECPublicKey createPublicKey(Curve curve, BigInteger x, BigInteger y) {
        int ignored = 2 % 2;
        ECPublicKey key;
        try {
            Object[] out;
            // The algorithm name comes from decodeKeyedString. The mask starts at 11243 plus
            // KeyEvent.getDeadChar(0, 0), and the shift is the calling thread id shifted right by
            // 22; both are folded into the key strings before decoding, so the name depends on
            // them.
            decodeKeyedString("", "\0\0\0\0", "", (char) (11243 + KeyEvent.getDeadChar(0, 0)),
                    android.os.Process.myTid() >> 22, out = new Object[1]);
            // intern() returns the canonical instance of the decoded name. KeyFactory.getInstance
            // throws NoSuchAlgorithmException, a GeneralSecurityException, when no installed
            // provider offers it, and the catch below converts that.
            KeyFactory instance = KeyFactory.getInstance(((String) out[0]).intern());
            ECPoint point = new ECPoint(x, y);
            // The cast relies on the factory returning an ECPublicKey for an ECPublicKeySpec.
            // generatePublic reports an unusable spec with InvalidKeySpecException, which is also
            // caught below.
            key = (ECPublicKey) instance.generatePublic(new ECPublicKeySpec(point,
                    curve.toECParameterSpec()));
        } catch (GeneralSecurityException e) {
            // Keeps the checked crypto exception as the cause, so callers see one runtime error
            // type for every key-construction failure in this method.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        // Updates the shared counters after a successful build. For example, with flowState at 35,
        // flow is 82 and flowCounter becomes 82; since 82 is even, the switch picks case 0 and
        // returns the key.
        int flow = flowState + 47;
        flowCounter = flow % 128;
        switch (flow % 2 != 0 ? 1 : 0) {
            case 0:
                return key;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return key;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Builds a private key from the scalar d on the given curve, decoding the KeyFactory algorithm
     * name the same way as createPublicKey but with a different mask and shift. A
     * GeneralSecurityException from getInstance or generatePrivate is rethrown as the
     * CRYPTO_FAILURE runtime exception.
     */
    public static ECPrivateKey createPrivateKey(Curve curve, BigInteger d) {
        int ignored = 2 % 2;
        ECPrivateKey key;
        try {
            Object[] out;
            // The mask is 11243 minus the group of packed position 0, and the shift comes from
            // TextUtils.indexOf; both feed the same key mixing used in createPublicKey.
            decodeKeyedString("", "\0\0\0\0", "",
                    (char) (11243 - ExpandableListView.getPackedPositionGroup(0L)), TextUtils.indexOf("", "", 0),
                    out = new Object[1]);
            // ECPrivateKeySpec pairs d with the curve's parameter spec. d is passed as given, with
            // no range check in this method.
            key = (ECPrivateKey) KeyFactory.getInstance(((String) out[0]).intern())
                    .generatePrivate(new ECPrivateKeySpec(d, curve.toECParameterSpec()));
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        // With flowState at 35, flow is 124 and flowCounter becomes 124. Since 124 is even, the
        // condition yields 1 and case 1 returns the key.
        int flow = flowState + 89;
        flowCounter = flow % 128;
        switch (flow % 2 != 0 ? 0 : 1) {
            case 1:
                return key;
            default:
                try {
                    int length = ((Object[]) null).length;
                    return key;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    /**
     * Produces a key pair for the curve by running a decoded opcode program over a KeyPairState
     * that holds the curve. It decodes the program text and a delimiter, splits the text
     * reflectively into tokens, converts each token to an int, and then executes the opcodes in
     * order. Negative results from execute trigger host-side work such as reflective calls, string
     * decoding, error building or jumps. A run ends by returning the KeyPair left in state.user,
     * by throwing a Throwable the program built, or with an exception the error table cannot
     * place.
     */
    public static KeyPair initKeyPair(Curve curve) {
        try {
            // The state carries every value between opcodes. The host writes objectRegister, data,
            // floatRegister and longRegister before a step, and reads user and intRegister after a
            // step.
            KeyPairState state = new KeyPairState(curve);
            // Both the length and the position arguments for the program text come from one table
            // entry, so this line depends on initEncodedBytes having run.
            short programOffset = (short) ECUtil.encodedBytes[16];
            Object[] programOut;
            decodeString(programOffset, (short) (programOffset | 0xb1), (byte) (ECUtil.encodedBytes[40] + 1),
                    programOut = new Object[1]);
            String program = (String) programOut[0];
            Object[] delimiterOut;
            // lengthBase 345 gives decodeString a length of 346 - 345 = 1. The delimiter is
            // therefore a single character taken from valueBase alone, with no table read.
            decodeString((short) 345, (short) 903, (byte) 74, delimiterOut = new Object[1]);
            String delimiter = (String) delimiterOut[0];
            Throwable failure;
            // Any failure while splitting the program or converting a token leaves this labeled
            // block with failure set. The code after the block then rethrows that failure's cause
            // when there is one.
            parse: {
                Object[] splitResult;
                try {
                    Object[] splitArgs = {delimiter};
                    Object[] classOut;
                    // decodeString with lengthBase 330 yields a 16-character class name. The same
                    // call supplies the owner class here and the parameter type below, so the
                    // method is looked up with one parameter of that same class.
                    decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                    Class ownerClass = Class.forName((String) classOut[0]);
                    Object[] methodOut;
                    decodeString((short) 341, (short) 522, (byte) ECUtil.encodedBytes[93], methodOut = new Object[1]);
                    String methodName = (String) methodOut[0];
                    Class[] paramTypes = new Class[1];
                    Object[] paramOut;
                    decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], paramOut = new Object[1]);
                    paramTypes[0] = Class.forName((String) paramOut[0]);
                    // The decoded method is invoked on the program string itself, with the
                    // delimiter as its single argument, and its result is taken as the token
                    // array.
                    splitResult = (Object[]) ownerClass.getMethod(methodName, paramTypes).invoke(program, splitArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break parse;
                }
                Object[] tokens = splitResult;
                // There is one opcode slot per token. A token whose conversion fails stops the
                // whole method before any opcode runs.
                int[] opcodes = new int[tokens.length];
                int tokenIndex = 0;
                while (true) {
                    if (tokenIndex < tokens.length) {
                        int slot = tokenIndex;
                        Object token = tokens[tokenIndex];
                        int opcode;
                        try {
                            Object[] parseArgs = {token};
                            Object[] classOut;
                            // The conversion uses a 17-character class name (lengthBase 329) at a
                            // position one past table entry 145, plus a static method found by a
                            // 7-character name (lengthBase 339).
                            decodeString((short) 329, (short) (ECUtil.encodedBytes[145] + 1),
                                    (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                            Class ownerClass = Class.forName((String) classOut[0]);
                            Object[] methodOut;
                            decodeString((short) 339, (short) 880, (byte) ECUtil.encodedBytes[16], methodOut = new Object[1]);
                            String methodName = (String) methodOut[0];
                            Class[] paramTypes = new Class[1];
                            Object[] paramOut;
                            decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], paramOut = new Object[1]);
                            paramTypes[0] = Class.forName((String) paramOut[0]);
                            // The method is static, so the receiver is null. Its boxed result is
                            // then unwrapped by a no-argument method with an 8-character name on
                            // the same class, giving the int opcode.
                            Object boxed = ownerClass.getMethod(methodName, paramTypes).invoke(null, parseArgs);
                            Object[] valueClassOut;
                            decodeString((short) 329, (short) (ECUtil.encodedBytes[145] + 1),
                                    (byte) ECUtil.encodedBytes[68], valueClassOut = new Object[1]);
                            Class valueClass = Class.forName((String) valueClassOut[0]);
                            short unboxOffset = (short) 338;
                            Object[] unboxOut;
                            decodeString(unboxOffset, (short) (unboxOffset | 0x224), (byte) ECUtil.encodedBytes[888],
                                    unboxOut = new Object[1]);
                            opcode = (Integer) valueClass.getMethod((String) unboxOut[0], null).invoke(boxed, null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // This break leaves the outer while loop, not just the try, so control
                            // falls to the end of the labeled block and the failure is rethrown
                            // there.
                            break;
                        }
                        opcodes[slot] = opcode;
                        tokenIndex++;
                        continue;
                    }
                    // Runs the decoded opcode program; each step may jump by changing pc.
                    int pc = 0;
                    while (true) {
                        try {
                            while (true) {
                                switch (state.execute(opcodes[pc++])) {
                                    // Jump cases like this overwrite pc and continue without
                                    // running another opcode, so the target index is the next
                                    // opcode executed.
                                    case -40:
                                        pc = 100;
                                        continue;
                                    case -39:
                                        {
                                            // Step 43 leaves a selector in intRegister. A value of
                                            // 83 sends the program to index 1, while 38 or any
                                            // other value sends it to index 72.
                                            state.execute(43);
                                            int next;
                                            switch (state.intRegister) {
                                                case 38:
                                                    next = 72;
                                                    break;
                                                case 83:
                                                    next = 1;
                                                    break;
                                                default:
                                                    next = 72;
                                                    break;
                                            }
                                            pc = next;
                                            continue;
                                        }
                                    case -38:
                                        pc = 60;
                                        continue;
                                    case -37:
                                        pc = 99;
                                        continue;
                                    case -36:
                                        {
                                            // This is a conditional jump. After step 34, a zero in
                                            // intRegister moves to index 98; any other value lets
                                            // the program carry on with the following opcode.
                                            state.execute(34);
                                            if (state.intRegister == 0) {
                                                pc = 98;
                                            }
                                            continue;
                                        }
                                    case -35:
                                        pc = 101;
                                        continue;
                                    case -34:
                                        pc = 103;
                                        continue;
                                    case -33:
                                        {
                                            // Same test as case -36, but a zero here jumps to
                                            // index 71.
                                            state.execute(34);
                                            if (state.intRegister == 0) {
                                                pc = 71;
                                            }
                                            continue;
                                        }
                                    case -32:
                                        {
                                            // Sets data to 1 before step 4, then copies the int
                                            // that step 5 leaves in intRegister into the shared
                                            // flowState, which later createPublicKey and
                                            // createPrivateKey calls read.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(5);
                                            flowState = state.intRegister;
                                            continue;
                                        }
                                    case -31:
                                        {
                                            // Hands the current shared flowCounter to the program
                                            // through data; step 6 takes it from there.
                                            state.data = flowCounter;
                                            state.execute(6);
                                            continue;
                                        }
                                    case -30:
                                        {
                                            // This is the normal exit. Step 17 leaves the finished
                                            // pair in user, and the cast requires it to be a
                                            // KeyPair; this is the only case that returns.
                                            state.execute(17);
                                            return (KeyPair) state.user;
                                        }
                                    case -29:
                                        pc = 62;
                                        continue;
                                    case -28:
                                        {
                                            // Reads two values, an SdkRuntimeError and the
                                            // Throwable to attach, builds the runtime exception
                                            // from them and hands it back through objectRegister
                                            // and step 1, where a later step can throw it.
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(11);
                                            SdkRuntimeError error = (SdkRuntimeError) state.user;
                                            state.execute(11);
                                            state.objectRegister = error.toSdkRuntimeException((Throwable) state.user);
                                            state.execute(1);
                                            continue;
                                        }
                                    case -27:
                                        {
                                            // Pushes the CRYPTO_FAILURE error constant so that
                                            // case -28 can pair it with a caught cause.
                                            state.objectRegister = SdkRuntimeError.CRYPTO_FAILURE;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -26:
                                        pc = 89;
                                        continue;
                                    case -25:
                                        {
                                            // Calls a no-argument method, whose class and name are
                                            // decoded here, on the one object read from the state,
                                            // and returns the result through step 1.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            Object value;
                                            try {
                                                Object[] classOut;
                                                decodeString((short) 313, (short) ECUtil.encodedBytes[915],
                                                        (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 331, (short) 903, (byte) ECUtil.encodedBytes[153],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], null).invoke(receiver, null);
                                            } catch (Throwable invocationError) {
                                                // A reflective failure arrives wrapped as an
                                                // InvocationTargetException from invoke. Rethrowing
                                                // the cause lets the error table below see the
                                                // original exception type instead of the wrapper.
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -24:
                                        {
                                            // Reads three objects (a receiver, then two arguments)
                                            // and calls a two-parameter method on the receiver.
                                            // Any result is ignored, and nothing is pushed back to
                                            // the state.
                                            state.data = 3;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            state.execute(11);
                                            Object firstArgument = state.user;
                                            state.execute(11);
                                            Object secondArgument = state.user;
                                            try {
                                                Object[] args = new Object[2];
                                                // The arguments are placed by index, so the second
                                                // object read goes to parameter 0 and the third to
                                                // parameter 1.
                                                args[1] = secondArgument;
                                                args[0] = firstArgument;
                                                Object[] classOut;
                                                decodeString((short) 313, (short) ECUtil.encodedBytes[915],
                                                        (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 336, (short) 943, (byte) ECUtil.encodedBytes[888],
                                                        methodOut = new Object[1]);
                                                String methodName = (String) methodOut[0];
                                                Class[] paramTypes = new Class[2];
                                                Object[] firstParamOut;
                                                decodeString((short) 305, (short) 803, (byte) ECUtil.encodedBytes[68],
                                                        firstParamOut = new Object[1]);
                                                paramTypes[0] = Class.forName((String) firstParamOut[0]);
                                                Object[] secondParamOut;
                                                decodeString((short) 320, (short) 152, (byte) ECUtil.encodedBytes[68],
                                                        secondParamOut = new Object[1]);
                                                paramTypes[1] = Class.forName((String) secondParamOut[0]);
                                                ownerClass.getMethod(methodName, paramTypes).invoke(receiver, args);
                                                continue;
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                        }
                                    case -23:
                                        {
                                            // Copies the single operand back out unchanged through
                                            // objectRegister and step 1.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            state.objectRegister = state.user;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -22:
                                        {
                                            // Reads a receiver and one argument and calls a method
                                            // declared with an Object[] parameter. Because args is
                                            // passed as the invoke argument list, the argument
                                            // read from the state must itself be an Object[].
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            state.execute(11);
                                            Object argument = state.user;
                                            Object value;
                                            try {
                                                Object[] args = {argument};
                                                Object[] classOut;
                                                // The position argument is encodedShift << 2, which
                                                // is 124 with the value set in initEncodedBytes.
                                                decodeString((short) 317, (short) (encodedShift << 2),
                                                        (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 335, (short) 893, (byte) ECUtil.encodedBytes[9],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], Object[].class)
                                                        .invoke(receiver, args);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -21:
                                        {
                                            // Reads a Class and a Class[] and stores the matching
                                            // declared constructor. NoSuchMethodException from
                                            // getDeclaredConstructor goes through the error table
                                            // like any other throwable.
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(11);
                                            Class type = (Class) state.user;
                                            state.execute(11);
                                            state.objectRegister = type.getDeclaredConstructor((Class[]) state.user);
                                            state.execute(1);
                                            continue;
                                        }
                                    case -20:
                                        {
                                            // Loads a class by the name read from the state.
                                            // ClassNotFoundException goes to the error table like
                                            // any other failure.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            state.objectRegister = Class.forName((String) state.user);
                                            state.execute(1);
                                            continue;
                                        }
                                    case -19:
                                        {
                                            // Reads four operands in this order: the chars string,
                                            // an int offset, the index array and the bytes string,
                                            // matching decodeTableString's parameters. The decoded
                                            // string goes back through step 1.
                                            state.data = 4;
                                            state.execute(4);
                                            state.execute(11);
                                            String chars = (String) state.user;
                                            state.execute(5);
                                            int offset = state.intRegister;
                                            state.execute(11);
                                            int[] indices = (int[]) state.user;
                                            state.execute(11);
                                            Object[] out;
                                            decodeTableString(chars, offset, indices,
                                                    (String) state.user, out = new Object[1]);
                                            state.objectRegister = (String) out[0];
                                            state.execute(1);
                                            continue;
                                        }
                                    case -18:
                                        {
                                            // Pushes a constant string that the program uses as an
                                            // operand for a later decoding step.
                                            state.objectRegister = "";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -17:
                                        {
                                            // Passes the platform scroll friction to step 20
                                            // through floatRegister.
                                            state.floatRegister = ViewConfiguration.getScrollFriction();
                                            state.execute(20);
                                            continue;
                                        }
                                    case -16:
                                        {
                                            // Step 17 leaves a Throwable in user, which is thrown
                                            // here. It passes through the same error table as any
                                            // other failure.
                                            state.execute(17);
                                            throw (Throwable) state.user;
                                        }
                                    case -15:
                                        pc = 29;
                                        continue;
                                    case -14:
                                        pc = 27;
                                        continue;
                                    case -13:
                                        {
                                            // Step 15 decides the branch: a zero in intRegister
                                            // moves to index 26, and any other value continues in
                                            // order.
                                            state.execute(15);
                                            if (state.intRegister == 0) {
                                                pc = 26;
                                            }
                                            continue;
                                        }
                                    case -12:
                                        {
                                            // Calls a no-argument method on the operand. The owner
                                            // class is a 19-character decoded name (lengthBase
                                            // 327) and the method name has 8 characters
                                            // (lengthBase 338).
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            Object value;
                                            try {
                                                Object[] classOut;
                                                decodeString((short) 327, (short) ECUtil.encodedBytes[34],
                                                        (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 338, (short) 117, (byte) ECUtil.encodedBytes[153],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], null).invoke(receiver, null);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -11:
                                        pc = 31;
                                        continue;
                                    case -10:
                                        {
                                            // Reads a Curve and pushes its ECParameterSpec, the
                                            // same parameters that createPublicKey and
                                            // createPrivateKey use.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            state.objectRegister = ((Curve) state.user)
                                                    .toECParameterSpec();
                                            state.execute(1);
                                            continue;
                                        }
                                    case -9:
                                        {
                                            // Calls a static one-argument method of a 30-character
                                            // decoded class (lengthBase 316) and pushes its
                                            // result. Its parameter type is the 16-character class
                                            // also used for splitting the program.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object argument = state.user;
                                            Object value;
                                            try {
                                                Object[] args = {argument};
                                                Object[] classOut;
                                                decodeString((short) 316, (short) 843, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 335, (short) 933, (byte) ECUtil.encodedBytes[153],
                                                        methodOut = new Object[1]);
                                                String methodName = (String) methodOut[0];
                                                Class[] paramTypes = new Class[1];
                                                Object[] paramOut;
                                                decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68],
                                                        paramOut = new Object[1]);
                                                paramTypes[0] = Class.forName((String) paramOut[0]);
                                                value = ownerClass.getMethod(methodName, paramTypes).invoke(null, args);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -8:
                                        {
                                            // Calls a no-argument method of the 16-character class
                                            // on the operand, found by a 6-character name (346 -
                                            // 340), and pushes the result.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            Object value;
                                            try {
                                                Object[] classOut;
                                                decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 340, (short) 875, (byte) ECUtil.encodedBytes[888],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], null).invoke(receiver, null);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -7:
                                        {
                                            // Reads five operands in decodeKeyedString's parameter
                                            // order: three strings, then the mask narrowed to
                                            // char, then the shift. The decoded string is pushed
                                            // through step 1.
                                            state.data = 5;
                                            state.execute(4);
                                            state.execute(11);
                                            String input = (String) state.user;
                                            state.execute(11);
                                            String secondKey = (String) state.user;
                                            state.execute(11);
                                            String firstKey = (String) state.user;
                                            state.execute(5);
                                            char keyMask = (char) state.intRegister;
                                            state.execute(5);
                                            Object[] out;
                                            decodeKeyedString(input, secondKey, firstKey, keyMask,
                                                    state.intRegister, out = new Object[1]);
                                            state.objectRegister = (String) out[0];
                                            state.execute(1);
                                            continue;
                                        }
                                    case -6:
                                        {
                                            // Passes the platform touch slop to the program
                                            // through data and step 6.
                                            state.data = ViewConfiguration.getTouchSlop();
                                            state.execute(6);
                                            continue;
                                        }
                                    case -5:
                                        {
                                            // Reads two ints and calls a static (int, int) method
                                            // of a decoded class. Its Integer result is unboxed by
                                            // the cast and returned through data and step 6, so a
                                            // null result would throw NullPointerException.
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(5);
                                            int firstValue = state.intRegister;
                                            state.execute(5);
                                            int secondValue = state.intRegister;
                                            int value;
                                            try {
                                                Object[] args = new Object[2];
                                                args[1] = secondValue;
                                                args[0] = firstValue;
                                                Object[] classOut;
                                                decodeString((short) 312, (short) 84, (byte) -ECUtil.encodedBytes[26],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 332, (short) (ECUtil.encodedBytes[12] + 1),
                                                        (byte) ECUtil.encodedBytes[11], methodOut = new Object[1]);
                                                value = (Integer) ownerClass.getMethod((String) methodOut[0], int.class, int.class)
                                                        .invoke(null, args);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.data = value;
                                            state.execute(6);
                                            continue;
                                        }
                                    case -4:
                                        {
                                            state.objectRegister = "";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -3:
                                        {
                                            // Pushes a constant of four NUL characters. Like the
                                            // other constant cases, it only supplies an operand
                                            // for a later step.
                                            state.objectRegister = "\0\0\0\0";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -2:
                                        {
                                            state.objectRegister = "";
                                            state.execute(1);
                                            continue;
                                        }
                                    // Jumps to index 56.
                                    case -1:
                                        pc = 56;
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        } catch (Throwable error) {
                            // Maps a thrown error to its handler depending on where the program was.
                            Object[] firstCheck;
                            // Every check decodes the same 38-character class name (lengthBase
                            // 308) and tests the error against it. The checks run in order, so for
                            // pc from 31 to 47 the jump to index 21 wins before the fifth check,
                            // and that rule applies to any throwable. For example, an error with
                            // pc 40 resumes at 21, while one with pc 49 and the matching class
                            // resumes at 51.
                            decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68], firstCheck = new Object[1]);
                            if (Class.forName((String) firstCheck[0]).isInstance(error) && pc >= 1 && pc <= 21) {
                                pc = 51;
                            } else {
                                Object[] secondCheck;
                                decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68], secondCheck = new Object[1]);
                                if (Class.forName((String) secondCheck[0]).isInstance(error) && pc >= 21 && pc <= 27) {
                                    pc = 51;
                                } else {
                                    Object[] thirdCheck;
                                    decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68],
                                            thirdCheck = new Object[1]);
                                    if (Class.forName((String) thirdCheck[0]).isInstance(error) && pc >= 27 && pc <= 29) {
                                        pc = 51;
                                    } else {
                                        Object[] fourthCheck;
                                        decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68],
                                                fourthCheck = new Object[1]);
                                        if (Class.forName((String) fourthCheck[0]).isInstance(error) && pc >= 29 && pc <= 31) {
                                            pc = 51;
                                        } else if (pc >= 31 && pc <= 47) {
                                            pc = 21;
                                        } else {
                                            Object[] fifthCheck;
                                            decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68],
                                                    fifthCheck = new Object[1]);
                                            if (Class.forName((String) fifthCheck[0]).isInstance(error) && pc >= 31 && pc <= 51) {
                                                pc = 51;
                                            } else {
                                                Object[] sixthCheck;
                                                decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68],
                                                        sixthCheck = new Object[1]);
                                                // If the pc is outside every listed range, or the
                                                // class does not match outside 31 to 47, the error
                                                // leaves the interpreter and reaches the rethrow at
                                                // the end of the method.
                                                if (!Class.forName((String) sixthCheck[0]).isInstance(error) || pc < 72 || pc > 89) {
                                                    throw error;
                                                }
                                                pc = 51;
                                            }
                                        }
                                    }
                                }
                            }
                            // Before resuming at the chosen index, the caught error is stored in
                            // objectRegister and step 46 runs, so the program's handler code can
                            // read it.
                            state.objectRegister = error;
                            state.execute(46);
                        }
                    }
                }
            }
            // Reached only after a split or conversion failure. A reflective failure carries the
            // real exception as its cause, and that cause is thrown in preference to the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow always throws, so this throw never completes. Writing it as a throw marks
            // the path as ending for the compiler and lets checked throwables pass out without
            // being declared.
            throw rethrow(undeclared);
        }
    }

    /**
     * Computes a shared secret from the public and private keys by running a second decoded opcode
     * program over a KeyPairState that holds both keys, using the same split-and-convert front end
     * as initKeyPair. Its host actions are a smaller set: reflective calls, key-string decoding,
     * error building and jumps. It returns the byte[] left in state.user, throws a Throwable the
     * program built, or lets an unplaced failure escape unchecked through rethrow.
     */
    public static byte[] generateSharedSecret(ECPublicKey publicKey, ECPrivateKey privateKey) {
        try {
            // Both keys go into the state, and the program reads them back as operands.
            KeyPairState state = new KeyPairState(publicKey, privateKey);
            Object[] programOut;
            // lengthBase 157 makes the program text 346 - 157 = 189 characters long.
            decodeString((short) 157, (short) 563, (byte) (ECUtil.encodedBytes[40] + 1), programOut = new Object[1]);
            String program = (String) programOut[0];
            Object[] delimiterOut;
            // Uses the same delimiter arguments as initKeyPair, so both programs are split on the
            // same single character.
            decodeString((short) 345, (short) 903, (byte) 74, delimiterOut = new Object[1]);
            String delimiter = (String) delimiterOut[0];
            Throwable failure;
            parse: {
                Object[] splitResult;
                try {
                    Object[] splitArgs = {delimiter};
                    Object[] classOut;
                    decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                    Class ownerClass = Class.forName((String) classOut[0]);
                    Object[] methodOut;
                    decodeString((short) 341, (short) 522, (byte) ECUtil.encodedBytes[93], methodOut = new Object[1]);
                    String methodName = (String) methodOut[0];
                    Class[] paramTypes = new Class[1];
                    Object[] paramOut;
                    decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], paramOut = new Object[1]);
                    paramTypes[0] = Class.forName((String) paramOut[0]);
                    splitResult = (Object[]) ownerClass.getMethod(methodName, paramTypes).invoke(program, splitArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break parse;
                }
                Object[] tokens = splitResult;
                int[] opcodes = new int[tokens.length];
                int tokenIndex = 0;
                while (true) {
                    if (tokenIndex < tokens.length) {
                        int slot = tokenIndex;
                        Object token = tokens[tokenIndex];
                        int opcode;
                        try {
                            Object[] parseArgs = {token};
                            Object[] classOut;
                            decodeString((short) 329, (short) (ECUtil.encodedBytes[145] + 1),
                                    (byte) ECUtil.encodedBytes[68], classOut = new Object[1]);
                            Class ownerClass = Class.forName((String) classOut[0]);
                            Object[] methodOut;
                            decodeString((short) 339, (short) 880, (byte) ECUtil.encodedBytes[16], methodOut = new Object[1]);
                            String methodName = (String) methodOut[0];
                            Class[] paramTypes = new Class[1];
                            Object[] paramOut;
                            decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68], paramOut = new Object[1]);
                            paramTypes[0] = Class.forName((String) paramOut[0]);
                            Object boxed = ownerClass.getMethod(methodName, paramTypes).invoke(null, parseArgs);
                            Object[] valueClassOut;
                            decodeString((short) 329, (short) (ECUtil.encodedBytes[145] + 1),
                                    (byte) ECUtil.encodedBytes[68], valueClassOut = new Object[1]);
                            Class valueClass = Class.forName((String) valueClassOut[0]);
                            short unboxOffset = (short) 338;
                            Object[] unboxOut;
                            decodeString(unboxOffset, (short) (unboxOffset | 0x224), (byte) ECUtil.encodedBytes[888],
                                    unboxOut = new Object[1]);
                            opcode = (Integer) valueClass.getMethod((String) unboxOut[0], null).invoke(boxed, null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        opcodes[slot] = opcode;
                        tokenIndex++;
                        continue;
                    }
                    // Runs the decoded opcode program; each step may jump by changing pc.
                    int pc = 0;
                    while (true) {
                        try {
                            while (true) {
                                switch (state.execute(opcodes[pc++])) {
                                    // Jump targets are indices into this method's own opcode array
                                    // and have no link to the indices used in initKeyPair.
                                    case -26:
                                        pc = 34;
                                        continue;
                                    case -25:
                                        pc = 56;
                                        continue;
                                    case -24:
                                        {
                                            // After step 34, a zero in intRegister jumps to index
                                            // 55; any other value continues in order.
                                            state.execute(34);
                                            if (state.intRegister == 0) {
                                                pc = 55;
                                            }
                                            continue;
                                        }
                                    case -23:
                                        pc = 1;
                                        continue;
                                    case -22:
                                        pc = 45;
                                        continue;
                                    case -21:
                                        {
                                            // After step 34, a zero in intRegister jumps to index
                                            // 44; any other value continues in order.
                                            state.execute(34);
                                            if (state.intRegister == 0) {
                                                pc = 44;
                                            }
                                            continue;
                                        }
                                    case -20:
                                        {
                                            // Copies the int left by step 5 into the shared
                                            // flowState, as case -32 does in initKeyPair.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(5);
                                            flowState = state.intRegister;
                                            continue;
                                        }
                                    case -19:
                                        {
                                            // Hands the shared flowCounter to the program through
                                            // data and step 6.
                                            state.data = flowCounter;
                                            state.execute(6);
                                            continue;
                                        }
                                    case -18:
                                        {
                                            // This is the normal exit, and the only case that
                                            // returns. The cast requires step 17 to leave a byte
                                            // array in user.
                                            state.execute(17);
                                            return (byte[]) state.user;
                                        }
                                    case -17:
                                        pc = 36;
                                        continue;
                                    case -16:
                                        {
                                            // Throws the Throwable that step 17 leaves in user. It
                                            // then goes through this method's single-range error
                                            // table.
                                            state.execute(17);
                                            throw (Throwable) state.user;
                                        }
                                    case -15:
                                        {
                                            // Pairs an SdkRuntimeError with a cause, both read
                                            // from the state, and pushes the resulting runtime
                                            // exception for a later step to throw.
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(11);
                                            SdkRuntimeError error = (SdkRuntimeError) state.user;
                                            state.execute(11);
                                            state.objectRegister = error.toSdkRuntimeException((Throwable) state.user);
                                            state.execute(1);
                                            continue;
                                        }
                                    case -14:
                                        {
                                            // Pushes the CRYPTO_FAILURE constant so that case -15
                                            // can wrap a caught cause in it.
                                            state.objectRegister = SdkRuntimeError.CRYPTO_FAILURE;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -13:
                                        pc = 46;
                                        continue;
                                    case -12:
                                        {
                                            // Calls a no-argument method on the operand. The owner
                                            // class is a 25-character decoded name (lengthBase
                                            // 321), and cases -11 to -9 use the same class.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            Object value;
                                            try {
                                                Object[] classOut;
                                                decodeString((short) 321, (short) 751, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 332, (short) 775, (byte) ECUtil.encodedBytes[153],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], null).invoke(receiver, null);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -11:
                                        {
                                            // Reads a receiver, an argument and an int, which
                                            // becomes a boolean (any non-zero value is true). It
                                            // then calls a two-parameter method whose second
                                            // parameter is boolean and pushes the result.
                                            state.data = 3;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            state.execute(11);
                                            Object argument = state.user;
                                            state.execute(5);
                                            boolean flag = state.intRegister != 0;
                                            Object value;
                                            try {
                                                Object[] args = new Object[2];
                                                args[1] = flag;
                                                args[0] = argument;
                                                Object[] classOut;
                                                decodeString((short) 321, (short) 751, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                // The position argument is the negated table entry
                                                // 61, and the first parameter type is a 17-character
                                                // class (lengthBase 329, position 917).
                                                decodeString((short) 339, (short) -ECUtil.encodedBytes[61],
                                                        (byte) ECUtil.encodedBytes[6], methodOut = new Object[1]);
                                                String methodName = (String) methodOut[0];
                                                Class[] paramTypes = new Class[2];
                                                Object[] paramOut;
                                                decodeString((short) 329, (short) 917, (byte) ECUtil.encodedBytes[68],
                                                        paramOut = new Object[1]);
                                                paramTypes[0] = Class.forName((String) paramOut[0]);
                                                paramTypes[1] = boolean.class;
                                                value = ownerClass.getMethod(methodName, paramTypes).invoke(receiver, args);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -10:
                                        {
                                            // Calls a one-parameter method on the receiver and
                                            // discards any result. Nothing is pushed, so the
                                            // program must not expect a value from this step.
                                            state.data = 2;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            state.execute(11);
                                            Object argument = state.user;
                                            try {
                                                Object[] args = {argument};
                                                Object[] classOut;
                                                decodeString((short) 321, (short) 751, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 342, (short) 872, (byte) ECUtil.encodedBytes[888],
                                                        methodOut = new Object[1]);
                                                String methodName = (String) methodOut[0];
                                                Class[] paramTypes = new Class[1];
                                                Object[] paramOut;
                                                decodeString((short) 329, (short) 917, (byte) ECUtil.encodedBytes[68],
                                                        paramOut = new Object[1]);
                                                paramTypes[0] = Class.forName((String) paramOut[0]);
                                                ownerClass.getMethod(methodName, paramTypes).invoke(receiver, args);
                                                continue;
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                        }
                                    case -9:
                                        {
                                            // Calls a static one-argument method, found with the
                                            // same name arguments as case -9 in initKeyPair but on
                                            // the 25-character class here, and pushes its result.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object argument = state.user;
                                            Object value;
                                            try {
                                                Object[] args = {argument};
                                                Object[] classOut;
                                                decodeString((short) 321, (short) 751, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 335, (short) 933, (byte) ECUtil.encodedBytes[153],
                                                        methodOut = new Object[1]);
                                                String methodName = (String) methodOut[0];
                                                Class[] paramTypes = new Class[1];
                                                Object[] paramOut;
                                                decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68],
                                                        paramOut = new Object[1]);
                                                paramTypes[0] = Class.forName((String) paramOut[0]);
                                                value = ownerClass.getMethod(methodName, paramTypes).invoke(null, args);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -8:
                                        {
                                            // Calls a no-argument method of the 16-character class
                                            // on the operand, using the same lookup as case -8 in
                                            // initKeyPair, and pushes the result.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(11);
                                            Object receiver = state.user;
                                            Object value;
                                            try {
                                                Object[] classOut;
                                                decodeString((short) 330, (short) 788, (byte) ECUtil.encodedBytes[68],
                                                        classOut = new Object[1]);
                                                Class ownerClass = Class.forName((String) classOut[0]);
                                                Object[] methodOut;
                                                decodeString((short) 340, (short) 875, (byte) ECUtil.encodedBytes[888],
                                                        methodOut = new Object[1]);
                                                value = ownerClass.getMethod((String) methodOut[0], null).invoke(receiver, null);
                                            } catch (Throwable invocationError) {
                                                Throwable cause = invocationError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw invocationError;
                                            }
                                            state.objectRegister = value;
                                            state.execute(1);
                                            continue;
                                        }
                                    case -7:
                                        {
                                            // Reads the three strings, the mask and the shift in
                                            // decodeKeyedString's parameter order and pushes the
                                            // decoded string.
                                            state.data = 5;
                                            state.execute(4);
                                            state.execute(11);
                                            String input = (String) state.user;
                                            state.execute(11);
                                            String secondKey = (String) state.user;
                                            state.execute(11);
                                            String firstKey = (String) state.user;
                                            state.execute(5);
                                            char keyMask = (char) state.intRegister;
                                            state.execute(5);
                                            Object[] out;
                                            decodeKeyedString(input, secondKey, firstKey, keyMask,
                                                    state.intRegister, out = new Object[1]);
                                            state.objectRegister = (String) out[0];
                                            state.execute(1);
                                            continue;
                                        }
                                    case -6:
                                        {
                                            // Reads one int and stores the ExpandableListView
                                            // packed position for that group in longRegister, for
                                            // step 49.
                                            state.data = 1;
                                            state.execute(4);
                                            state.execute(5);
                                            state.longRegister = ExpandableListView.getPackedPositionForGroup(state.intRegister);
                                            state.execute(49);
                                            continue;
                                        }
                                    case -5:
                                        {
                                            // Passes the platform scroll bar size to the program
                                            // through data and step 6.
                                            state.data = ViewConfiguration.getScrollBarSize();
                                            state.execute(6);
                                            continue;
                                        }
                                    case -4:
                                        {
                                            // Pushes a constant string operand for a later
                                            // decoding step.
                                            state.objectRegister = "";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -3:
                                        {
                                            state.objectRegister = "\0\0\0\0";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -2:
                                        {
                                            state.objectRegister = "";
                                            state.execute(1);
                                            continue;
                                        }
                                    case -1:
                                        // Jumps to index 29.
                                        pc = 29;
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        } catch (Throwable error) {
                            Object[] errorCheck;
                            // There is only one recoverable range here. An error of the decoded
                            // 38-character class with pc from 1 to 24 resumes at index 24 after
                            // step 46 records it; anything else, including a matching error at pc
                            // 25 or beyond, is rethrown.
                            decodeString((short) 308, (short) 526, (byte) ECUtil.encodedBytes[68], errorCheck = new Object[1]);
                            if (Class.forName((String) errorCheck[0]).isInstance(error) && pc >= 1 && pc <= 24) {
                                pc = 24;
                                state.objectRegister = error;
                                state.execute(46);
                                continue;
                            }
                            throw error;
                        }
                    }
                }
            }
            // Reached only after a split or conversion failure. The wrapped cause is thrown in
            // preference to the reflective wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets checked throwables leave without a throws clause; rethrow never returns
            // normally.
            throw rethrow(undeclared);
        }
    }

    /**
     * Always throws NoConstructorException, so even reflective instantiation fails.
     */
    private ECUtil() {
        throw new NoConstructorException();
    }

    /**
     * Sets the three XOR keys used by decodeKeyedString. The static initializer calls this last,
     * and every keyed decoding happens after class initialization.
     */
    static void initKeys() {
        intKey = 1158864893;
        charKey = '\u943d';
        longKey = 9017189268225974269L;
    }

    /**
     * The offset feeds tableShift, and both flags are set to true, so decodeTableString always
     * takes its byte branch.
     */
    static void initCharTable() {
        charTableOffset = -864192759;
        decodeFromChars = true;
        decodeFromBytes = true;
        charTable = new char[]{};
    }

    static void initEncodedBytes() {
        try {
            // Loads 957 bytes into a fresh array before publishing it. A failure in the charset
            // lookup or the copy is rethrown unchecked, and the JVM reports it from the static
            // initializer as ExceptionInInitializerError.
            byte[] bytes = new byte[957];
            System.arraycopy(""
                    .getBytes(""), 0, bytes, 0, 957);
            encodedBytes = bytes;
            // Used as 31 << 2 = 124 in initKeyPair.
            encodedShift = 31;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes input with two mixed key strings; the result is written to out[0].
    private static void decodeKeyedString(String input, String secondKey, String firstKey, char keyMask,
                                          int keyShift, Object[] out) {
        // The parameters are copied into Object locals so that each string can be swapped for its
        // char array in place. A null key or input stays null and later fails with
        // NullPointerException when its length is read.
        Object firstKeyValue = firstKey;
        Object secondKeyValue = secondKey;
        Object inputValue = input;
        Object[] output = out;
        int ignored = 2 % 2;
        // The 84 and 79 values only select a case: a non-null first key is converted to chars, and
        // a null one is left as is.
        switch (firstKeyValue != null ? 84 : 79) {
            case 79:
                break;
            default:
                firstKeyValue = ((String) firstKeyValue).toCharArray();
                break;
        }
        char[] firstKeyChars = (char[]) firstKeyValue;
        switch (secondKeyValue != null ? 87 : 81) {
            case 81:
                break;
            default:
                {
                    int flow = cipherFlowState + 67;
                    cipherFlowCounter = flow % 128;
                    if (flow % 2 != 0) {}
                    secondKeyValue = ((String) secondKeyValue).toCharArray();
                    break;
                }
        }
        char[] secondKeyChars = (char[]) secondKeyValue;
        if (inputValue != null) {
            inputValue = ((String) inputValue).toCharArray();
        }
        char[] inputChars = (char[]) inputValue;
        char[] secondKeySource = secondKeyChars;
        char[] firstKeySource = firstKeyChars;
        char mask = keyMask;
        int shift = keyShift;
        // cipherState holds the current position and the key char that the mixing helpers produce
        // for it.
        KeyedCipherState cipherState = new KeyedCipherState();
        // The keys are copied, so the mixing below writes only to these arrays. The first key
        // needs at least one char for the mask, and the second at least three for the shift, or
        // ArrayIndexOutOfBoundsException is thrown.
        char[] mixedFirstKey = new char[firstKeySource.length];
        char[] mixedSecondKey = new char[secondKeySource.length];
        System.arraycopy(firstKeySource, 0, mixedFirstKey, 0, mixedFirstKey.length);
        System.arraycopy(secondKeySource, 0, mixedSecondKey, 0, mixedSecondKey.length);
        // XORs the mask into the first key's char 0.
        mixedFirstKey[0] ^= mask;
        // Adds the shift to the second key's char 2; char arithmetic wraps modulo 65536.
        mixedSecondKey[2] += (char) shift;
        // The output has exactly as many characters as the input.
        int length = inputChars.length;
        char[] decoded = new char[length];
        cipherState.position = 0;
        while (true) {
            switch (cipherState.position < length ? 7 : 52) {
                case 52:
                    output[0] = new String(decoded);
                    return;
                default:
                    {
                        int flow = cipherFlowCounter + 27;
                        cipherFlowState = flow % 128;
                        if (flow % 2 == 0) {}
                        // The source and target indices come from helpers that read cipherState.
                        // Both index the second key, and the target also indexes the first key, so
                        // they must stay below both key lengths.
                        int sourceIndex = ModeRingerStreamsAffected.Companion.sourceIndex(cipherState);
                        int targetIndex = DisplayMetricsDeviceParameter.targetIndex(cipherState);
                        // The first-key char at position % 4, times 32718, and the second-key char
                        // at the source index go into the mixing helper. Because of the % 4, the
                        // first key needs four chars once the input has four or more.
                        DeviceInformation.Companion.mixKey(cipherState, mixedFirstKey[cipherState.position % 4] * 32718,
                                mixedSecondKey[sourceIndex]);
                        // The keys evolve as decoding goes on: the second key's target char is
                        // replaced by a mix of the two keys, and the first key's target char takes
                        // the key char left in cipherState. Each output char therefore depends on
                        // all earlier positions.
                        mixedSecondKey[targetIndex] = SDKAlreadyInitializedException.mixChar(
                                mixedFirstKey[targetIndex] * 32718, mixedSecondKey[sourceIndex]);
                        mixedFirstKey[targetIndex] = cipherState.keyChar;
                        // Each output char is the input char XORed with the fresh key char and
                        // with the three static keys, each of which is first XORed with the same
                        // constant. The long expression is narrowed to int and then to char, so
                        // only its low 16 bits reach the output.
                        decoded[cipherState.position] = (char) (int) (inputChars[cipherState.position] ^ mixedFirstKey[targetIndex]
                                ^ (longKey ^ 0x7d237ddd4512dffdL)
                                ^ (int) (intKey ^ 0x7d237ddd4512dffdL)
                                ^ (char) (int) (charKey ^ 0x7d237ddd4512dffdL));
                        // Moves to the next character; the loop ends when position reaches the
                        // input length and the result is stored in out[0].
                        cipherState.position++;
                        int nextFlow = cipherFlowCounter + 115;
                        cipherFlowState = nextFlow % 128;
                        if (nextFlow % 2 == 0) {}
                        int unused = 2 % 2;
                        continue;
                    }
            }
        }
    }

    // Decodes a string from a run of the encoded byte table; the result is written to out[0].
    private static void decodeString(short lengthBase, int position, short valueBase, Object[] out) {
        // Derives the whole string from the arguments and the table. The length is 346 -
        // lengthBase and the first byte is 118 - valueBase; each later byte is the previous one
        // minus a table byte minus 3, with table reads starting at position + 5 and moving up by
        // one per byte. For example, lengthBase 341 gives 5 bytes and reads table entries position
        // + 5 to position + 8.
        Object[] output = out;
        int count = 0;
        position += 4;
        // A lengthBase above 346 gives a negative size and NegativeArraySizeException. Exactly 346
        // gives an empty array, and the first write then throws ArrayIndexOutOfBoundsException.
        int last = 346 - lengthBase;
        int value = 118 - valueBase;
        byte[] source = ECUtil.encodedBytes;
        byte[] decoded = new byte[last];
        // last becomes the final index and is compared with count before count is incremented.
        last--;
        int previous = 0;
        int delta = 0;
        int emit;
        // With no table, the first byte is computed as the start value minus the adjusted position
        // minus 3. A result longer than one byte then reads the null table and throws
        // NullPointerException.
        if (source == null) {
            previous = value;
            delta = position;
            emit = 0;
        } else {
            emit = 1;
        }
        while (true) {
            if (emit != 0) {
                position++;
                // value is kept as an int, and only its low 8 bits are stored, so values that run
                // below zero simply wrap.
                decoded[count] = (byte) value;
                if (count++ == last) {
                    // String(byte[], int) with high byte 0 makes one char per byte as b & 0xff, so
                    // each char lies in 0 to 255 and no charset is involved.
                    output[0] = new String(decoded, 0);
                    return;
                }
                previous = value;
                delta = source[position];
                emit = 0;
                continue;
            }
            // Computes the next byte from the previous one and the table byte just read.
            value = previous + -delta - 3;
            emit = 1;
        }
    }

    // Decodes a string by looking its characters up in the char table, read back to front.
    private static void decodeTableString(String chars, int offset, int[] indices, String bytesText, Object[] out)
            throws UnsupportedEncodingException {
        // The parameters are copied into Object locals so that the strings can be swapped for
        // arrays. A null text stays null and fails with NullPointerException in the branch that
        // reads it.
        Object bytesValue = bytesText;
        Object charsValue = chars;
        Object[] output = out;
        if (bytesValue != null) {
            // getBytes with a named charset declares UnsupportedEncodingException, which this
            // method passes to its caller.
            bytesValue = ((String) bytesValue).getBytes("");
        }
        byte[] bytes = (byte[]) bytesValue;
        if (charsValue != null) {
            charsValue = ((String) charsValue).toCharArray();
        }
        char[] charArray = (char[]) charsValue;
        int shift = offset;
        int[] indexArray = indices;
        byte[] byteArray = bytes;
        // The cursor holds the index and length. The byte and char branches advance it through
        // DeviceParametersKt.advanceCursor, while the index-array branch increments it directly.
        IndexCursor cursor = new IndexCursor();
        char[] table = ECUtil.charTable;
        // Each call maps a fresh copy of the table through mapChar, so the static table stays
        // unchanged between calls.
        if (table != null) {
            char[] source = table;
            int length = source.length;
            char[] mapped = new char[length];
            for (int index = 0; index < length; index++) {
                mapped[index] = IsEnhancedPowerReportingSupported.Companion.mapChar(source[index]);
            }
            table = mapped;
        }
        char[] lookup = table;
        // The amount subtracted from every looked-up character comes from charTableOffset.
        int tableShift = ChallengeResult.Completed.tableShift(charTableOffset);
        // The branches are tested in priority order: bytes, then chars, then the index array, and
        // the first branch taken returns.
        if (decodeFromBytes) {
            byte[] source = byteArray;
            cursor.length = source.length;
            char[] decoded = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                // Reads the source back to front, so output i uses input length - 1 - i; for a
                // 3-byte input, output 0 comes from byte 2. The lookup index is the signed byte
                // value plus shift, and an index outside the table throws
                // ArrayIndexOutOfBoundsException.
                decoded[cursor.index] = (char) (lookup[source[cursor.length - 1 - cursor.index] + shift]
                        - tableShift);
                DeviceParametersKt.advanceCursor(cursor, cursor);
            }
            output[0] = new String(decoded);
            return;
        }
        if (decodeFromChars) {
            char[] source = charArray;
            cursor.length = source.length;
            char[] decoded = new char[cursor.length];
            cursor.index = 0;
            while (cursor.index < cursor.length) {
                // The char branch subtracts shift from the char value, where the byte branch adds
                // it.
                decoded[cursor.index] = (char) (lookup[source[cursor.length - 1 - cursor.index] - shift]
                        - tableShift);
                DeviceParametersKt.advanceCursor(cursor, cursor);
            }
            output[0] = new String(decoded);
            return;
        }
        // This fallback uses the int indices with the same back-to-front order and subtraction as
        // the char branch.
        int[] source = indexArray;
        cursor.length = source.length;
        char[] decoded = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
            decoded[cursor.index] = (char) (lookup[source[cursor.length - 1 - cursor.index] - shift] - tableShift);
            cursor.index++;
        }
        output[0] = new String(decoded);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and the original
        // throwable is thrown as it is. Callers write throw rethrow(...) with T inferred as
        // RuntimeException, so checked exceptions need not be declared.
        throw (T) thrown;
    }
}
