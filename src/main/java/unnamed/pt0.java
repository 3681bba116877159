/*
 * Implements pq1 with no members, and loading the class runs fk0.a() once.
 */
package unnamed;

public final class pt0 implements pq1 { static{fk0.a();} }
