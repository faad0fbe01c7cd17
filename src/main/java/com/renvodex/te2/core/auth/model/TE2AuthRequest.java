package com.renvodex.te2.core.auth.model;

/**
 * The body of the identity server's token request.
 */
public class TE2AuthRequest {
    public String accountId;
    public String credential;
    public CredentialType credentialType;
    public String federatedProvider;
    public String provider;
}
