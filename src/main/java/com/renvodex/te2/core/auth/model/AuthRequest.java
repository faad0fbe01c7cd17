package com.renvodex.te2.core.auth.model;

/**
 * What a caller gives AuthManager to sign in.
 */
public class AuthRequest {
    public String accountId;
    public String credential;
    public CredentialType credentialType;
    public String federatedProvider;
    public String provider;
}
