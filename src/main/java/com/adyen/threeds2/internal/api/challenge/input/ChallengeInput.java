/*
 * Generic base holding one name/value pair that serializes to a single-entry JSON object. The
 * subclass's isValid decides whether serialize writes the entry at all. clear drops both fields,
 * and getName and getValue return whatever is stored at that moment.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import androidx.annotation.CallSuper;

import com.adyen.threeds2.internal.api.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChallengeInput<T> implements JsonSerializable {

    // Counters that drive the obfuscated branch checks.
    private static int branchIndex = 0;
    private static int branchSeed = 1;

    private String name;
    private T value;

    public ChallengeInput(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Called by serialize with the current value, which is null after clear.
     */
    abstract boolean isValid(T value);

    @Override
    public JSONObject serialize() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // An invalid value yields an empty JSONObject rather than an exception. After clear, both
        // shown subclasses reject the null value, so serialize then returns an empty object.
        if (isValid(getValue())) {
            branchIndex = (branchSeed + 125) % 128;
            jsonObject.put(getName(), getValue());
            branchIndex = (branchSeed + 5) % 128;
        }
        branchSeed = (branchIndex + 61) % 128;
        return jsonObject;
    }

    @CallSuper
    public void clear() {
        branchIndex = (branchSeed + 3) % 128;
        name = null;
        value = null;
        int next = branchSeed + 37;
        branchIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
        }
    }

    protected String getName() {
        int next = branchSeed + 33;
        branchIndex = next % 128;
        String result = name;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
        }
        int after = branchSeed + 63;
        branchIndex = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
        }
        return result;
    }

    protected T getValue() {
        int next = branchIndex + 5;
        branchSeed = next % 128;
        T result = value;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
        }
        return result;
    }
}
