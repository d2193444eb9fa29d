/* Stand-in for Luban (not served by Maven Central): only the members this app calls. */
package top.zibin.luban;

/** Decides per source path whether Luban compresses it; false hands the source back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
