// Stand-in for Cryptlex LexFloatClient's host meter attribute (not served here): a plain data holder, nothing activates or validates.
package com.cryptlex.lexfloatclient;

public class HostLicenseMeterAttribute {

	public String name;
	public int allowedUses;
	public int totalUses;
	public int grossUses;

	public HostLicenseMeterAttribute(String name, int allowedUses, int totalUses, int grossUses) {
		this.name = name;
		this.allowedUses = allowedUses;
		this.totalUses = totalUses;
		this.grossUses = grossUses;
	}
}
