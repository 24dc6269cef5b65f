/*
 * Resolves an annotated member through the owner's introspector, with the query chosen by kind at
 * construction. Kinds 0 to 2 each map to one call. Any other kind looks up member info and refines
 * it, returning null when no info is found.
 */
package unnamed;

public final class DispatchResolver {
    public final int kind;
    public final Navigator owner;

    public DispatchResolver(Navigator navigator, int i) {
        this.kind = i;
        this.owner = navigator;
    }

    public final Object fetch(AnnotatedMember2 member) {
        switch (this.kind) {
            case 0:
                return this.owner.introspector.resolveMember(member);
            case 1:
                return this.owner.introspector.inspectMember(member);
            case 2:
                return this.owner.introspector.describeMember(member);
            default:
                MemberIntrospector introspector = this.owner.introspector;
                MemberInfo info = introspector.findInfo(member);
                return info != null ? introspector.refineInfo(member, info) : info;
        }
    }
}
