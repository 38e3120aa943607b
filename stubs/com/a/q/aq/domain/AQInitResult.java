/*
 * Stand-in for the publisher's SDK (domain): sign-in, billing, ads, share and customer service are
 * not rebuilt here. Only the members that the program calls.
 */
package com.a.q.aq.domain;

public class AQInitResult {
}
