/*
 * A small operand stack machine. execute(int) applies one numbered operation to parallel Object,
 * long, int, float and double arrays of 11 slots that share a single stackTop index, so a push of
 * any type advances the index for all of them. Callers set intOperand, objectOperand or
 * longOperand before an operation that pushes it, and read intResult or objectResult after one
 * that pops or reads. Object slots 8, 9 and 10 serve as fixed registers that constructors and
 * several operations fill directly. Operation 2 sets readIndex, which operations 3 and 7 then walk
 * upward.
 */
package com.adyen.threeds2.internal.jose.util;

public class StackMachine {
    /**
     * Slots 8, 9 and 10 are also accessed directly as registers, so pushes must stay below slot 8
     * to leave them intact.
     */
    private final Object[] objectStack = new Object[11];

    /**
     * Pushed by operations 5 and 43.
     */
    public Object objectOperand;

    /**
     * Written by operations 7 and 14.
     */
    public Object objectResult;

    final private long[] longStack = new long[11];

    /**
     * Pushed by operation 44.
     */
    public long longOperand;

    public long longValue;

    final private int[] intStack = new int[11];

    /**
     * Drop count for operation 2 and value pushed by operation 4.
     */
    public int intOperand;

    /**
     * Written by operations 3, 11, 28, 35 and 40.
     */
    public int intResult;

    final private float[] floatStack = new float[11];

    public float floatValue;

    public float floatResult;

    final private double[] doubleStack = new double[11];

    public double doubleValue;

    public double doubleResult;

    /**
     * The current read index in the stack.
     */
    private int readIndex;

    /**
     * The current write index in the stack.
     */
    private int stackTop;


    /**
     * Creates a new {@link StackMachine} with the given argument in object slot 8.
     */
    public StackMachine(Object arg0) {
        objectStack[8] = arg0;
        stackTop = 0;
        // readIndex starts at -1, so operation 2 must run before 3 or 7.
        readIndex = -1;
    }

    /**
     * Creates a new {@link StackMachine} with the given arguments in object slots 8 and 9.
     */
    public StackMachine(Object arg0, Object arg1) {
        objectStack[8] = arg0;
        objectStack[9] = arg1;
        stackTop = 0;
        readIndex = -1;
    }

    /**
     * Executes the given stack operation. Returns 0 for a known operation,
     * otherwise the operation itself. The public fields can be used to read
     * and change the state of the object.
     */
    public int execute(int operation) {

        // Pushes write at stackTop and then increment it. Pops decrement first. Binary int
        // operations store their result in the lower of the two top int slots.
        switch (operation) {
            case 1:
                // Because the arrays share one index, the three pushes use consecutive slots. From
                // stackTop 0 this leaves a null object at 0, int 127 at 1, int 0 at 2, and
                // stackTop 3.
                objectStack[stackTop++] = null;
                intStack[stackTop++] = 127;
                intStack[stackTop++] = 0;
                return 0;

            case 2:
                // Drops intOperand slots and points readIndex at the first dropped one. Example:
                // stackTop 5 and intOperand 2 give stackTop 3 and readIndex 3; operation 3 then
                // reads intStack[3] and moves readIndex to 4.
                readIndex = (stackTop -= intOperand);
                return 0;

            case 3:
                intResult = intStack[readIndex++];
                return 0;

            case 4:
                intStack[stackTop++] = intOperand;
                return 0;

            case 5:
                objectStack[stackTop++] = objectOperand;
                return 0;

            case 6:
                stackTop--;
                // Example: ints 7 and 3 in slots 0 and 1 with stackTop 2 leave 4 in slot 0. A null
                // object then fills slot 1 and stackTop returns to 2.
                intStack[stackTop - 1] = intStack[stackTop - 1] - intStack[stackTop];
                objectStack[stackTop++] = null;
                return 0;

            case 7: {
                int index = readIndex;
                readIndex = index + 1;
                Object value = objectStack[index];
                // Clears the slot as it is read, so each dropped object can be taken only once.
                objectStack[index] = null;
                objectResult = value;
                return 0;
            }

            case 8: {
                // The index is evaluated before the increment and the right side after it, so this
                // copies the top object one slot up. Net effect: register 9 receives a copy of the
                // top, then register 8 is pushed.
                objectStack[stackTop++] = objectStack[stackTop - 2];
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                objectStack[9] = value;
                objectStack[stackTop++] = objectStack[8];
                return 0;
            }

            case 9:
                objectStack[stackTop++] = null;
                return 0;

            case 10:
                // Same evaluation order as in operation 8: duplicates the top object.
                objectStack[stackTop++] = objectStack[stackTop - 2];
                return 0;

            case 11: {
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                // Pops an object; intResult is 1 when it is non-null and 0 otherwise.
                intResult = value != null ? 1 : 0;
                return 0;
            }

            case 12: {
                // Swaps the top two objects in place; stackTop is unchanged.
                Object top = objectStack[stackTop - 1];
                objectStack[stackTop - 1] = null;
                int index = stackTop - 1;
                Object below = objectStack[stackTop - 2];
                objectStack[stackTop - 2] = null;
                objectStack[index] = below;
                objectStack[stackTop - 2] = top;
                return 0;
            }

            case 13:
                stackTop--;
                objectStack[stackTop] = null;
                return 0;

            case 14: {
                // Takes the top object into objectResult and clears its slot, without moving
                // stackTop.
                Object value = objectStack[stackTop - 1];
                objectStack[stackTop - 1] = null;
                objectResult = value;
                return 0;
            }

            case 15:
                objectStack[stackTop++] = null;
                intStack[stackTop++] = 127;
                return 0;

            case 16:
                intStack[stackTop++] = 0;
                return 0;

            case 17: {
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                // Moves the top object into register 10, then discards the next two slots.
                objectStack[10] = value;
                stackTop--;
                objectStack[stackTop] = null;
                stackTop--;
                objectStack[stackTop] = null;
                return 0;
            }

            case 18:
                objectStack[stackTop++] = objectStack[10];
                return 0;

            case 19:
                objectStack[stackTop++] = objectStack[9];
                return 0;

            case 20: {
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                objectStack[9] = value;
                return 0;
            }

            case 21:
                intStack[stackTop++] = 2;
                intStack[stackTop++] = 2;
                return 0;

            case 22:
                stackTop--;
                // After the second decrement, the remainder sits at intStack[stackTop], just above
                // the new top, and the object in that slot is cleared. Operations 31 and 52 end
                // the same way.
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                stackTop--;
                objectStack[stackTop] = null;
                return 0;

            case 23:
                // A known no-op returns 0, unlike an unknown number.
                return 0;

            case 24:
                intStack[stackTop++] = 105;
                return 0;

            case 25:
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] + intStack[stackTop];
                return 0;

            case 26:
                // Duplicates the top int.
                intStack[stackTop++] = intStack[stackTop - 2];
                return 0;

            case 27:
                intStack[stackTop++] = 128;
                stackTop--;
                // Replaces the top int with its remainder modulo 128. Java's % keeps the sign, so
                // -130 becomes -2.
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;

            case 28:
                stackTop--;
                // Pops an int; intResult is 1 when it is nonzero. Operation 35 gives the reverse.
                intResult = intStack[stackTop] != 0 ? 1 : 0;
                return 0;

            case 29:
                intStack[stackTop++] = 2;
                stackTop--;
                // The top int becomes its remainder modulo 2, for example 7 becomes 1 and -3
                // becomes -1.
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;

            case 30:
                intStack[stackTop++] = 2;
                intStack[stackTop++] = 3;
                return 0;

            case 31:
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] / intStack[stackTop];
                stackTop--;
                objectStack[stackTop] = null;
                return 0;

            case 32:
                intStack[stackTop++] = 63;
                return 0;

            case 33:
                intStack[stackTop++] = intStack[stackTop - 2];
                intStack[stackTop++] = 128;
                return 0;

            case 34:
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;

            case 35:
                stackTop--;
                intResult = intStack[stackTop] == 0 ? 1 : 0;
                return 0;

            case 36:
                intStack[stackTop++] = 81;
                return 0;

            case 37:
                intStack[stackTop++] = 1;
                return 0;

            case 38: {
                // Copies the top object into register 9 with no net change to stackTop.
                objectStack[stackTop++] = objectStack[stackTop - 2];
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                objectStack[9] = value;
                return 0;
            }

            case 39:
                objectStack[stackTop++] = objectStack[8];
                return 0;

            case 40:
                intResult = intStack[--stackTop];
                return 0;

            case 41:
                intStack[stackTop++] = 80;
                return 0;

            case 42:
                intStack[stackTop++] = 54;
                return 0;

            case 43:
                // Clears every object slot below stackTop. Registers 8 to 10 survive only when
                // stackTop is at most 8. The stack then restarts with objectOperand alone.
                for (int index = stackTop - 1; index >= 0; index--) {
                    objectStack[index] = null;
                }
                stackTop = 0;
                objectStack[stackTop++] = objectOperand;
                return 0;

            case 44:
                longStack[stackTop++] = longOperand;
                return 0;

            case 45:
                intStack[stackTop++] = 126;
                return 0;

            case 46:
                longStack[stackTop++] = 0L;
                return 0;

            case 47: {
                stackTop--;
                int index = stackTop - 1;
                long left = longStack[stackTop - 1];
                long right = longStack[stackTop];
                // Example: longs 5 and 9 in slots 1 and 2 with stackTop 3 write -1 to intStack[1].
                // That -1 is added to intStack[0], a null object goes to slot 1, and stackTop ends
                // at 2.
                intStack[index] = left < right ? -1 : left == right ? 0 : 1;
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] + intStack[stackTop];
                objectStack[stackTop++] = null;
                return 0;
            }

            case 48: {
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                objectStack[10] = value;
                // Moves the top object into register 10 and pushes register 9 in its place.
                objectStack[stackTop++] = objectStack[9];
                return 0;
            }

            case 49:
                objectStack[stackTop++] = objectStack[10];
                // Pushes register 10, then register 8, then int 1, in three consecutive slots.
                objectStack[stackTop++] = objectStack[8];
                intStack[stackTop++] = 1;
                return 0;

            case 50: {
                stackTop--;
                Object value = objectStack[stackTop];
                objectStack[stackTop] = null;
                objectStack[10] = value;
                return 0;
            }

            case 51:
                intStack[stackTop++] = 2;
                return 0;

            case 52:
                intStack[stackTop++] = 2;
                stackTop--;
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                stackTop--;
                objectStack[stackTop] = null;
                return 0;

            case 53:
                intStack[stackTop++] = 29;
                return 0;

            case 54:
                intStack[stackTop++] = intStack[stackTop - 2];
                intStack[stackTop++] = 128;
                stackTop--;
                // Pushes the top int modulo 128 above the original. For example, 130 pushes 2.
                intStack[stackTop - 1] = intStack[stackTop - 1] % intStack[stackTop];
                return 0;

            case 55:
                intStack[stackTop++] = 14;
                intStack[stackTop++] = 0;
                return 0;

            case 56:
                intStack[stackTop++] = 93;
                stackTop--;
                // Adds 93 to the top int and then duplicates the sum.
                intStack[stackTop - 1] = intStack[stackTop - 1] + intStack[stackTop];
                intStack[stackTop++] = intStack[stackTop - 2];
                return 0;

            default:
                // Any unknown number leaves the state unchanged and is returned, so a nonzero
                // result tells the caller it was not handled.
                return operation;
        }
    }
}
