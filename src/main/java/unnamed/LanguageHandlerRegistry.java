/*
 * Maps type and extension names to syntax-highlighting rule sets, and builds those rule sets
 * either from registered spec classes or from an options map. A registered class is instantiated
 * on its first getHandler lookup. Its shortcut and fallthrough lists are copied into a
 * ReplacementRules, which then replaces the class under each extension it reports, so later
 * lookups get the built rules directly. createLanguageHandler assembles the same two kinds of rule
 * lists from option flags, and runDecorator applies a rule set to one piece of text and collects
 * the decorations.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public final class LanguageHandlerRegistry {
    public static final Logger LOG = Logger.getLogger(LanguageHandlerRegistry.class.getName());

    /**
     * Values are either a spec Class still waiting to be instantiated or a built ReplacementRules;
     * getHandler tells them apart with instanceof.
     */
    public HashMap handlersByExtension;

    /**
     * Places the text in a TextSpan at the given offset, runs the rules over it, and appends a
     * copy of the span's decoration list to output.
     */
    public static void runDecorator(int offset, String text, ReplacementRules rules, ArrayList output) {
        TextSpan span = new TextSpan("");
        span.source = text;
        span.basePos = offset;
        rules.transform(span);
        output.addAll(new ArrayList((ArrayList) span.decorations));
    }

    /**
     * Anchored at the start and closed by a word boundary, so "vector" and "multimap" match but
     * "vectors" does not; the last group also accepts an optional u and trailing digits, e.g.
     * "uint32" or "float64".
     */
    public static final Pattern CPP_TYPE_PATTERN = Pattern.compile("^(DIR|FILE|vector|(de|priority_)?queue|list|stack|(const_)?iterator|(multi)?(set|map)|bitset|u?(int|float)\\d*)\\b");

    /**
     * An unknown or null type falls back to "default-markup" when the text starts with optional
     * whitespace and '<', otherwise to "default-code". An already-built rule set is returned as
     * is. A Class entry is instantiated, each of its rule lists is shallow-copied, the classes of
     * its extended specs are registered, and the built rules are stored under every extension the
     * class reports. Any exception is logged at SEVERE and turns into a null result.
     */
    public final ReplacementRules getHandler(String type, String text) {
        LanguageHandlerRegistry registry = this;
        HashMap map = registry.handlersByExtension;
        if (type == null || map.get(type) == null) {
            type = PatternUtil.find(Pattern.compile("^\\s*<"), text) ? "default-markup" : "default-code";
        }
        Object handler = map.get(type);
        if (handler instanceof ReplacementRules) {
            return (ReplacementRules) handler;
        }
        try {
            LanguageSpec decorator = (LanguageSpec) ((Class) handler).newInstance();
            ArrayList pre = new ArrayList();
            ArrayList preSrc = decorator.shortcutPatterns;
            for (Object o : preSrc) {
                List orig = (List) o;
                pre.add(new ArrayList(orig));
            }
            ArrayList post = new ArrayList();
            ArrayList postSrc = decorator.fallthroughPatterns;
            for (Object o : postSrc) {
                List orig = (List) o;
                post.add(new ArrayList(orig));
            }
            ReplacementRules handlerInst = new ReplacementRules(this, pre, post);
            // registerHandler throws when one of these extensions is already mapped, which lands
            // in the catch below and makes this lookup return null.
            ArrayList decorators = decorator.extendedSpecs;
            List decCopy = new ArrayList(decorators);
            Iterator it = decCopy.iterator();
            while (it.hasNext()) {
                Object d = it.next();
                registry.registerHandler(((LanguageSpec) d).getClass());
            }
            Class clazz = (Class) handler;
            // The method is invoked with a null receiver and no arguments, so it has to be a
            // static no-argument method.
            Method m = clazz.getMethod("getFileExtensions", null);
            Object retObj = m.invoke(null, null);
            List exts = (List) retObj;
            // Overwriting the Class entries means the next lookup for any of these extensions
            // takes the cached instanceof branch above.
            for (Object o : exts) {
                String extStr = (String) o;
                map.put(extStr, handlerInst);
            }
            return handlerInst;
        } catch (Exception e) {
            LOG.log(Level.SEVERE, null, e);
            return null;
        }
    }

    /**
     * Walks the extension list from its end and maps each extension to the class. A clash throws,
     * but the extensions already placed from later list positions stay mapped.
     */
    public final void registerHandler(Class handlerClass) throws Exception {
        HashMap map = this.handlersByExtension;
        Method m = handlerClass.getMethod("getFileExtensions", null);
        Object res = m.invoke(null, null);
        List exts = (List) res;
        int i = exts.size();
        while (--i >= 0) {
            Object o = exts.get(i);
            String ext = (String) o;
            if (map.get(ext) != null) {
                throw new Exception(StringUtils.concat("cannot override language handler ", ext));
            }
            map.put(ext, handlerClass);
        }
    }

    /**
     * Uses the same duplicate rule as registerHandler, but maps straight to built rules, so
     * getHandler needs no instantiation for these extensions.
     */
    public final void registerExtensions(ReplacementRules rules, List exts) throws Exception {
        HashMap map = this.handlersByExtension;
        int i = exts.size();
        while (--i >= 0) {
            Object o = exts.get(i);
            String ext = (String) o;
            if (map.get(ext) != null) {
                throw new Exception(StringUtils.concat("cannot override language handler ", ext));
            }
            map.put(ext, rules);
        }
    }

    /**
     * Each rule is a list of style name, compiled pattern and null, and a shortcut rule also
     * carries a string of the characters its pattern can start with. Rules are appended in the
     * order below: strings, comments, regex literals, types, keywords, the plain/literal chain,
     * then punctuation.
     */
    public final ReplacementRules createLanguageHandler(HashMap options) throws Exception {
        ArrayList shortCodes = new ArrayList();
        ArrayList patterns = new ArrayList();

        // Exactly one string rule is added. tripleQuotedStrings wins over multiLineStrings, which
        // adds backquoted strings and lets quotes span lines; the default stops single- and
        // double-quoted strings at a line break.
        if (PatternUtil.isTruthy(options.get("tripleQuotedStrings"))) {
            Object[] arr0_1 = new Object[]{"str",
            Pattern.compile("^(?:\\'\\'\\'(?:[^\\'\\\\]|\\\\[\\s\\S]|\\'{1,2}(?=[^\\']))*(?:\\'\\'\\'|$)|\\\"\\\"\\\"(?:[^\\\"\\\\]|\\\\[\\s\\S]|\\\"{1,2}(?=[^\\\"]))*(?:\\\"\\\"\\\"|$)|\\'(?:[^\\\\\\']|\\\\[\\s\\S])*(?:\\'|$)|\\\"(?:[^\\\\\\\"]|\\\\[\\s\\S])*(?:\\\"|$))"), null, "'\""};
            List outl0 = Arrays.asList(arr0_1);
            shortCodes.add(outl0);
        } else if (PatternUtil.isTruthy(options.get("multiLineStrings"))) {
            Object[] arr0_2 = new Object[]{"str",
            Pattern.compile("^(?:\\'(?:[^\\\\\\']|\\\\[\\s\\S])*(?:\\'|$)|\\\"(?:[^\\\\\\\"]|\\\\[\\s\\S])*(?:\\\"|$)|\\`(?:[^\\\\\\`]|\\\\[\\s\\S])*(?:\\`|$))"), null, "'\"`"};
            List outl0 = Arrays.asList(arr0_2);
            shortCodes.add(outl0);
        } else {
            Object[] arr0_3 = new Object[]{"str",
            Pattern.compile("^(?:\\'(?:[^\\\\\\'\r\n]|\\\\.)*(?:\\'|$)|\\\"(?:[^\\\\\\\"\r\n]|\\\\.)*(?:\\\"|$))"), null, "\"'"};
            List outl0 = Arrays.asList(arr0_3);
            shortCodes.add(outl0);
        }

        if (PatternUtil.isTruthy(options.get("verbatimStrings"))) {
            Object[] arr0_10 = new Object[]{"str",
            Pattern.compile("^@\\\"(?:[^\\\"]|\\\"\\\")*(?:\\\"|$)"), null};
            List outl0 = Arrays.asList(arr0_10);
            patterns.add(outl0);
        }

        Object hashComments = options.get("hashComments");
        if (PatternUtil.isTruthy(hashComments)) {
            if (PatternUtil.isTruthy(options.get("cStyleComments"))) {
                Object[] arrTmp;
                if (hashComments instanceof Integer && ((Integer) hashComments).intValue() > 1) {
                    arrTmp = new Object[]{"com",
                        Pattern.compile("^#(?:##(?:[^#]|#(?!##))*(?:###|$)|.*)"), null, "#"};
                } else {
                    arrTmp = new Object[]{"com",
                        Pattern.compile("^#(?:(?:define|e(?:l|nd)if|else|error|ifn?def|include|line|pragma|undef|warning)\\b|[^\r\n]*)"), null, "#"};
                }
                List outl1 = Arrays.asList(arrTmp);
                shortCodes.add(outl1);
                arrTmp = new Object[]{"str",
                Pattern.compile("^<(?:(?:(?:\\.\\.\\/)*|\\/?)(?:[\\w-]+(?:\\/[\\w-]+)+)?[\\w-]+\\.h(?:h|pp|\\+\\+)?|[a-z]\\w*)>"), null};
                List outl2 = Arrays.asList(arrTmp);
                patterns.add(outl2);
            } else {
                Object[] arrTmp = new Object[]{"com", Pattern.compile("^#[^\r\n]*"), null, "#"};
                List outl1 = Arrays.asList(arrTmp);
                shortCodes.add(outl1);
            }
        }

        // Java evaluates the helper's arguments before this entry is built, so whatever the helper
        // appends to patterns sits ahead of the block-comment entry added here.
        if (PatternUtil.isTruthy(options.get("cStyleComments"))) {
            patterns.add(Arrays.asList(new Object[]{"com",
                    StringUtils.addRuleAndCompile(new Object[]{"com", Pattern.compile("^\\/\\/[^\r\n]*"), null}, patterns,
                    "^\\/\\*[\\s\\S]*?(?:\\*\\/|$)"), null}));
        }

        Object regexLiterals = options.get("regexLiterals");
        // An Integer is taken as the level and a Boolean as 1 or 0. At level 1 a regex literal may
        // not contain \r or \n; above 1 it may, and an escape may then precede any character. The
        // literal, captured as group 1, only matches after an operator, punctuation or one of the
        // listed keywords such as return.
        if (PatternUtil.isTruthy(regexLiterals)) {
            if (regexLiterals == null) {
                Log2.d("argument 'var' cannot be null");
                return null;
            }
            Integer level;
            if (regexLiterals instanceof Integer) {
                level = (Integer) regexLiterals;
            } else {
                if (!(regexLiterals instanceof Boolean)) {
                    Log2.i("'var' is neither integer nor boolean");
                    return null;
                }
                level = ((Boolean) regexLiterals).booleanValue() ? 1 : 0;
            }
            String prohibited = level.intValue() > 1 ? "" : "\n\r";
            String regexLiteralStart = !prohibited.isEmpty() ? "." : "[\\S\\s]";
            Object[] arr0_20 = new Object[2];
            arr0_20[0] = "lang-regex";
            StringBuilder builder = StringUtils.builder("/(?=[^/*", prohibited, "])(?:[^/\\x5B\\x5C", prohibited, "]|\\x5C");
            StringUtils.append(builder, regexLiteralStart, "|\\x5B(?:[^\\x5C\\x5D", prohibited, "]|\\x5C");
            arr0_20[1] = Pattern.compile("^(?:^^\\.?|[+-]|[!=]=?=?|\\#|%=?|&&?=?|\\(|\\*=?|[+\\-]=|->|\\/=?|::?|<<?=?|>>?>?=?|,|;|\\?|@|\\[|~|\\{|\\^\\^?=?|\\|\\|?=?|break|case|continue|delete|do|else|finally|instanceof|return|throw|try|typeof)\\s*("
                    + ColorResolver.appendAndBuild(builder, regexLiteralStart, ")*(?:\\x5D|$))+/") + ")");
            List patVar2 = Arrays.asList(arr0_20);
            patterns.add(patVar2);
        }

        Pattern regex = (Pattern) options.get("types");
        if (PatternUtil.isTruthy(regex)) {
            Object[] arr0_24 = new Object[]{"typ", regex};
            List patVar3 = Arrays.asList(arr0_24);
            patterns.add(patVar3);
        }

        // Strips one leading and one trailing space, then turns runs of whitespace or commas into
        // alternation, e.g. "if else,for" gives ^(?:if|else|for)\b.
        String keywords = (String) options.get("keywords");
        if (keywords != null) {
            keywords = keywords.replaceAll("^ | $", "");
            if (keywords.length() != 0) {
                String regexExpr3 = "^(?:" + keywords.replaceAll("[\\s,]+", "|") + ")\\b";
                Object[] arr0_25 = new Object[]{"kwd", Pattern.compile(regexExpr3), null};
                List patVar4 = Arrays.asList(arr0_25);
                patterns.add(patVar4);
            }
        }

        // Arguments are evaluated innermost first, so the whitespace shortcut (space, \r, \n, \t,
        // no-break space) is built before the helpers receive the @-names, capitalised or _t type
        // names, identifiers, numbers such as 0x1f or 1_000.5e3, and backslash escapes. The
        // outermost "pln" entry is appended after them.
        Object[] arr0_21 = new Object[]{"pln",
        StringUtils.addRuleAndCompile(new Object[]{"lit",
        StringUtils.addRuleAndCompileWithFlags(new Object[]{"pln",
        StringUtils.addRuleAndCompileWithFlags(new Object[]{"typ",
        StringUtils.addRuleAndCompile(new Object[]{"lit",
        StringUtils.addRuleAndCompileWithFlags(new Object[]{"pln", Pattern.compile("^\\s+"), null, StringUtils.appendCharToString('\u00a0', new StringBuilder(" \r\n\t"))},
        shortCodes, "^@[a-z_$][a-z_$@0-9]*", 2), null}, patterns, "^(?:[@_]?[A-Z]+[a-z][A-Za-z_$@0-9]*|\\w+_t\\b)"), null}, patterns, "^[a-z_$][a-z_$@0-9]*", 2), null}, patterns, "^(?:0x[a-f0-9]+|(?:\\d(?:_\\d+)*\\d*(?:\\.\\d*)?|\\.\\d\\+)(?:e[+\\-]?\\d+)?)[a-z]*", 2), null, "0123456789"}, patterns, "^\\\\[\\s\\S]?"), null};
                    List patVar5 = Arrays.asList(arr0_21);
        	patterns.add(patVar5);

                    // Takes one character plus following non-word, non-quote characters. With
                    // regexLiterals set, the lookahead makes the run back off so that it never
                    // ends right before optional whitespace and a /.
                    Object[] arr0_22 = new Object[]{"pun",
                    Pattern.compile(PatternUtil.isTruthy(options.get("regexLiterals")).booleanValue() ? "^.[^\\s\\w.$@'\"`/\\\\]*(?!\\s*/)"
                    : "^.[^\\s\\w.$@'\"`/\\\\]*"), null};
                    List patVar6 = Arrays.asList(arr0_22);
                    patterns.add(patVar6);

                    // shortCodes become the shortcut list and patterns the fallthrough list, the
                    // same order getHandler passes for spec classes.
                    return new ReplacementRules(this, shortCodes, patterns);
    }
}
