/*
 * Hash key for a raw class plus its type parameters, with the hash computed once at construction.
 * The caller supplies parametersHash, and it must agree with the parameters' contents for equals
 * and hashCode to stay consistent.
 */
package unnamed;

public final class TypeKey
{
	public final Class type;
	public final JavaType[] parameters;
	public final int hash;
	public TypeKey(Class type, JavaType[] parameters, int parametersHash) {
		this.type = type;
		this.parameters = parameters;
		this.hash = type.hashCode() * 31 + parametersHash;
	}

	public final boolean equals(Object t) {
		if(t == this) {
			return true;
		}
		else if (t == null) {
			return false;
		}
		else if(t.getClass() != TypeKey.class) {
			return false;
		}
		else {
			TypeKey obj = (TypeKey)t;
			// The cached hash is compared first as a cheap rejection before classes and parameters
			// are compared one by one.
			if(this.hash == obj.hash)
			{
				if(this.type == obj.type) {
					JavaType[] otherParameters = obj.parameters;
					JavaType[] ownParameters = this.parameters;
					int length = ownParameters.length;
					if (length == otherParameters.length) {
						for(int i = 0; i < length; ++i) {
							if (!ownParameters[i].equals(otherParameters[i])) {
								return false;
							}
						}

						return true;
					}
				}
			}
			return false;
		}
	}

	public final int hashCode() {
		return this.hash;
	}

	public final String toString() {
		// Prints only the raw class name with an empty "<>", whatever the parameters are.
		return this.type.getName() + "<>";
	}
}
