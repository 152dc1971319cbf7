/*
 * Points at a method within a session by package, class, name, parameter types and signature, with
 * a flag for bytecode. Every field is final and stored as given, and the parameter type array is
 * not copied.
 */
package com.zendeno.integrations.protocol;

public class NavigationRequest extends AbstractRequest {
    public final String packageName;
    public final String className;
    public final String methodName;
    public final String[] parameterTypes;
    public final String methodSignature;
    public final String sessionId;
    public final boolean bytecode;

    public NavigationRequest(String packageName, String className, String methodName, String[] parameterTypes,
                             String methodSignature, String sessionId, boolean bytecode) {
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.methodSignature = methodSignature;
        this.sessionId = sessionId;
        this.bytecode = bytecode;
    }
}
