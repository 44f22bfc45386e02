/*
 * Interprets one numeric opcode per call against five parallel typed arrays of 11 slots (int,
 * long, float, double, Object) that share a single stack pointer. Callers load inputs into the
 * public operand fields, call execute, then read outputs from result or objectRegister. Object
 * slots 8 to 10 act as locals filled by the constructors and by the store opcodes, while slots
 * from 0 upward form the operand stack. Opcodes 5 and 11 read from readIndex, which only opcode 4
 * moves off its initial -1, so opcode 4 must run before them.
 */
package com.adyen.threeds2.internal.jose.util;

/**
 * Small stack machine with typed stacks sharing one stack pointer.
 * Slots 8 to 10 of the object stack hold local values. {@link #execute(int)}
 * runs a single instruction and returns 0, or the opcode itself if it is unknown.
 */
public class StackVm {
    private final int[] intStack;
    /**
     * Indexes every typed array, so a push of an int advances past the same slot in the object,
     * long, float and double arrays, leaving those entries untouched.
     */
    private int stackPointer;
    /**
     * Starts at -1, so opcode 5 or 11 before any opcode 4 indexes -1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    private int readIndex;
    /**
     * Input for opcodes 4 and 6, set by the caller before execute.
     */
    public int operand;
    /**
     * Output of opcodes 5, 15, 34 and 43.
     */
    public int result;
    private final long[] longStack;
    public long longOperand;
    public long longRegister;
    private final float[] floatStack;
    public float floatOperand;
    public float floatRegister;
    private final double[] doubleStack;
    public double doubleOperand;
    public double doubleRegister;
    private final Object[] objectStack;
    public Object objectOperand;
    public Object objectRegister;

    public StackVm(Object value) {
        this.intStack = new int[11];
        this.longStack = new long[11];
        this.floatStack = new float[11];
        this.doubleStack = new double[11];
        this.objectStack = new Object[11];
        // Slot 8 is the first local; the operand stack starts empty at slot 0.
        objectStack[8] = value;
        stackPointer = 0;
        readIndex = -1;
    }

    public StackVm(Object first, Object second) {
        this.intStack = new int[11];
        this.longStack = new long[11];
        this.floatStack = new float[11];
        this.doubleStack = new double[11];
        this.objectStack = new Object[11];
        objectStack[8] = first;
        objectStack[9] = second;
        stackPointer = 0;
        readIndex = -1;
    }

    /**
     * Always returns 0 for a known opcode, including the no-op 30, and returns the opcode itself
     * otherwise.
     */
    public int execute(int ins) {
        int ret = 0;
        switch (ins) {
            case 1:
                objectStack[stackPointer++] = objectOperand;
                return ret;
            case 2:
                intStack[stackPointer++] = 11243;
                return ret;
            case 3:
                intStack[stackPointer++] = 0;
                return ret;
            // Drops `operand` slots and marks where the dropped values begin, so that opcodes 5
            // and 11 then walk upward over them; for example sp=5 and operand=2 gives sp=3 and
            // readIndex=3.
            case 4:
                stackPointer -= operand;
                readIndex = stackPointer;
                return ret;
            case 5:
                result = intStack[readIndex++];
                return ret;
            case 6:
                intStack[stackPointer++] = operand;
                return ret;
            case 7:
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                return ret;
            // The char cast keeps the low 16 bits, so 70000 becomes 4464 and -1 becomes 65535.
            case 8:
                intStack[stackPointer-1] = (char)intStack[stackPointer-1];
                return ret;
            case 9:
                intStack[stackPointer++] = 8;
                return ret;
            case 10:
                stackPointer--;
                // Signed shift, so negative values stay negative.
                intStack[stackPointer-1] >>= intStack[stackPointer];
                return ret;
            case 11:
                // Clears the slot after reading so that the array does not keep the reference.
                objectRegister = objectStack[readIndex];
                objectStack[readIndex++] = null;
                return ret;
            case 12:
                // The index on the left is taken before the right side runs, so with sp=3 slot 3
                // receives slot 2: the top is duplicated.
                objectStack[stackPointer++] = objectStack[stackPointer-2];
                return ret;
            case 13: {
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                // Stores the popped top into local 9, then pushes local 8 in its place, so the
                // depth is unchanged.
                objectStack[9] = popped;
                objectStack[stackPointer++] = objectStack[8];
                return ret;
            }
            case 14:
                objectStack[stackPointer++] = null;
                // Pushes null, then duplicates it, leaving two nulls.
                objectStack[stackPointer++] = objectStack[stackPointer-2];
                return ret;
            case 15:
                stackPointer--;
                // Pops the top and reports 1 for non-null, 0 for null.
                result = objectStack[stackPointer] != null ? 1 : 0;
                objectStack[stackPointer] = null;
                return ret;
            case 16:
                // Swaps the top two, then drops the new top, so the net effect removes the element
                // under the top: [A, B] with sp=2 ends as [B] with sp=1.
                Object top = objectStack[stackPointer-1];
                objectStack[stackPointer-1] = null;
                objectStack[stackPointer-1] = objectStack[stackPointer-2];
                objectStack[stackPointer-2] = null;
                objectStack[stackPointer-2] = top;
                stackPointer--;
                objectStack[stackPointer] = null;
                return ret;
            case 17:
                // Copies the top into objectRegister and clears the slot but leaves the pointer,
                // so the stack keeps a null entry there.
                objectRegister = objectStack[stackPointer-1];
                objectStack[stackPointer-1] = null;
                return ret;
            case 18:
                stackPointer--;
                objectStack[stackPointer] = null;
                return ret;
            case 19:
                objectStack[stackPointer++] = null;
                return ret;
            case 20:
                floatStack[stackPointer++] = floatOperand;
                return ret;
            case 21:
                intStack[stackPointer++] = 126;
                return ret;
            case 22:
                floatStack[stackPointer++] = 0.0F;
                return ret;
            case 23:
                stackPointer--;
                // Expects int x, float a, float b on top, replaces a with 1, 0 or -1 from
                // comparing a with b (NaN yields -1, since neither test holds), then adds that to
                // x; x=5, a=2.0, b=1.0 leaves 6.
                intStack[stackPointer-1] = floatStack[stackPointer-1] > floatStack[stackPointer] ? 1 : (floatStack[stackPointer-1] == floatStack[stackPointer] ? 0 : -1);
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                return ret;
            case 24: {
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                // Stores the top into local 10 and then discards the two entries beneath it, so
                // the stack shrinks by three.
                objectStack[10] = popped;
                stackPointer--;
                objectStack[stackPointer] = null;
                stackPointer--;
                objectStack[stackPointer] = null;
                return ret;
            }
            case 25:
                objectStack[stackPointer++] = objectStack[10];
                return ret;
            case 26:
                objectStack[stackPointer++] = objectStack[9];
                return ret;
            case 27: {
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                objectStack[9] = popped;
                return ret;
            }
            case 28:
                intStack[stackPointer++] = 2;
                return ret;
            case 29:
                stackPointer--;
                // The remainder lands one slot down and is then popped as well, clearing its
                // object slot, so the stack ends two slots lower; a zero divisor throws
                // ArithmeticException.
                intStack[stackPointer-1] %= intStack[stackPointer];
                stackPointer--;
                objectStack[stackPointer] = null;
                return ret;
            case 30:
                return ret;
            case 31:
                // Adds 67 to the top, then duplicates the sum.
                intStack[stackPointer++] = 67;
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                intStack[stackPointer++] = intStack[stackPointer-2];
                return ret;
            case 32:
                intStack[stackPointer++] = 128;
                return ret;
            case 33:
                stackPointer--;
                // Integer remainder keeps the dividend's sign, so -7 % 3 is -1; a zero divisor
                // throws ArithmeticException.
                intStack[stackPointer-1] %= intStack[stackPointer];
                return ret;
            case 34:
                stackPointer--;
                // Pops an int and reports 1 only when it was zero.
                result = intStack[stackPointer] == 0 ? 1 : 0;
                return ret;
            case 35:
                intStack[stackPointer++] = 0x38AA;
                return ret;
            case 36:
                intStack[stackPointer++] = 1;
                return ret;
            case 37:
                stackPointer--;
                // Adds the top two ints and keeps the low 16 bits of the sum.
                intStack[stackPointer-1] += intStack[stackPointer];
                intStack[stackPointer-1] = (char)intStack[stackPointer-1];
                return ret;
            case 38:
                intStack[stackPointer++] = 110;
                stackPointer--;
                intStack[stackPointer-1] %= intStack[stackPointer];
                return ret;
            case 39: {
                // Duplicates the top, moves the copy into local 9, then pushes local 8, so the
                // stack grows by one.
                objectStack[stackPointer++] = objectStack[stackPointer-2];
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                objectStack[9] = popped;
                objectStack[stackPointer++] = objectStack[8];
                return ret;
            }
            case 40:
                // Adds 99 to the top in place.
                intStack[stackPointer++] = 99;
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                return ret;
            case 41:
                // Same left-before-right indexing as opcode 12, here duplicating the top int.
                intStack[stackPointer++] = intStack[stackPointer-2];
                return ret;
            case 42:
                intStack[stackPointer++] = 2;
                stackPointer--;
                intStack[stackPointer-1] %= intStack[stackPointer];
                return ret;
            case 43:
                // Pops the top int into result.
                result = intStack[--stackPointer];
                return ret;
            case 44:
                intStack[stackPointer++] = 83;
                return ret;
            case 45:
                intStack[stackPointer++] = 38;
                return ret;
            case 46:
                // Clears only the object slots below the current pointer, then restarts the stack
                // holding just objectOperand.
                for (int i = stackPointer - 1; i >= 0; --i) {
                    objectStack[i] = null;
                }

                stackPointer = 0;
                objectStack[stackPointer++] = objectOperand;
                return ret;
            case 47:
                intStack[stackPointer++] = 0x32CE;
                return ret;
            case 48:
                stackPointer--;
                // Consumes three ints a, b, c and leaves (char)(a + (b >> c)); a=10, b=256, c=4
                // gives 26.
                intStack[stackPointer-1] >>= intStack[stackPointer];
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                intStack[stackPointer-1] = (char)intStack[stackPointer-1];
                return ret;
            case 49:
                longStack[stackPointer++] = longOperand;
                return ret;
            case 50:
                longStack[stackPointer++] = 0;
                return ret;
            case 51:
                stackPointer--;
                // Replaces the pair of longs with an int -1, 0 or 1 in the lower slot, the same
                // ordering as Long.compare.
                intStack[stackPointer-1] = longStack[stackPointer-1] < longStack[stackPointer] ? -1 : (longStack[stackPointer-1] == longStack[stackPointer] ? 0 : 1);
                return ret;
            case 52: {
                // Copies the top into local 10 without changing the stack depth.
                objectStack[stackPointer++] = objectStack[stackPointer-2];
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                objectStack[10] = popped;
                return ret;
            }
            case 53:
                // Pushes two entries: local 8 in the object array, then the int 1 in the next
                // slot.
                objectStack[stackPointer++] = objectStack[8];
                intStack[stackPointer++] = 1;
                return ret;
            case 54:
                stackPointer--;
                // Replaces the top with local 10.
                objectStack[stackPointer] = null;
                objectStack[stackPointer++] = objectStack[10];
                return ret;
            case 55: {
                stackPointer--;
                Object popped = objectStack[stackPointer];
                objectStack[stackPointer] = null;
                // Pops the top into local 10.
                objectStack[10] = popped;
                return ret;
            }
            case 56:
                intStack[stackPointer++] = 77;
                return ret;
            case 57:
                stackPointer--;
                // Adds the top two ints, duplicates the sum, then pushes 128 above it.
                intStack[stackPointer-1] += intStack[stackPointer];
                intStack[stackPointer++] = intStack[stackPointer-2];
                intStack[stackPointer++] = 128;
                return ret;
            case 58:
                // Increments the top int, then duplicates it.
                intStack[stackPointer++] = 1;
                stackPointer--;
                intStack[stackPointer-1] += intStack[stackPointer];
                intStack[stackPointer++] = intStack[stackPointer-2];
                return ret;
            default:
                return ins;
        }
    }
}
