/*
 * Validates a model group's content as a state machine over its particles. For each particle, plus
 * one final slot, the constructor stores two states: even slots are backward and odd slots are
 * forward. Each state has a count, a start and an end of an index list in data, and an occurrence
 * kind of 1, 2 or 3. Particles whose term has data entry 4 get nested ModelGroupValidators per
 * state. validateGeneral matches an element in the current state's list, counts its occurrences,
 * moves currentState and creates or begins the child context. If nothing matches, it tries
 * enclosing ranges and then substitution members. resetState must precede validation, and
 * checkGroupEnd reports minimum counts that were not met.
 */
package com.belnonex.xml.schema;

/**
 * Validates the particles of a model group.
 */
final class GroupValidator
  extends ModelGroupValidator
{
  /** Minimum occurrence count of each particle. */
  private final int[] minCounts = new int[particleCount];

  /** Maximum occurrence count of each particle. */
  private final int[] maxCounts = new int[particleCount];

  /**
   * Count, list start, list end and occurrence kind of each state.
   * Even slots hold the backward composition and odd slots the
   * forward composition.
   */
  private final int[] countStarts, listStarts, listEnds, occurrenceKinds;

  /**
   * Whether the minimum occurrence count of each particle is checked.
   */
  private final boolean[] wildcardFlags;

  /** currently active state. */
  private int currentState;

  /** number of occurrence already checked. */
  private int occurrenceCount;

  /** number of inherited particle ranges. */
  private final int particleCount2;

  /** count, list start and list end of each range, three slots each. */
  private final int[] particleRanges;

  /** validator for each particles. */
  private final ModelGroupValidator[] particleValidators;

  private static final int BACKWARD_COMPOSITOR_OFFSET = 0,
                           FORWARD_COMPOSITOR_OFFSET = 1;

  /**
   * particleRanges receives 3*(offset2 - offset) ints, copied from source starting at 3*offset.
   * One extra triple is left at the end for this group's own state.
   */
  GroupValidator(int index, ValidatorContext factory, int[] source, int offset, int offset2) {
    super(index, 5, factory);

    wildcardFlags = new boolean[particleCount];

    // There are particleCount + 1 states with two slots each, so three particles give arrays of
    // length 8.
    countStarts = new int[2*(particleCount + 1)];
    listStarts = new int[2*(particleCount + 1)];
    listEnds = new int[2*(particleCount + 1)];
    occurrenceKinds = new int[2*(particleCount + 1)];

    particleCount2 = offset2 - offset;
    particleRanges = new int[3*(particleCount2+1)];
    System.arraycopy(source, 3*offset, particleRanges, 0, 3*particleCount2);

    // Three validator slots are kept per particle, addressed as 3*p plus a state offset in
    // validateGeneral.
    particleValidators = new ModelGroupValidator[3*particleCount];

    // The loop runs one past the last particle so the final state also gets its list. Occurrence
    // bounds exist only for real particles.
    for (int particleIndex = 0; particleIndex <= particleCount; particleIndex++) {
      if (particleIndex < particleCount) {
        int particle_index = particles[particleIndex];
        minCounts[particleIndex] = data[particle_index+1];
        int i = data[particle_index+2];
        // A stored maximum of -1 becomes Integer.MAX_VALUE, so comparisons with occurrenceCount
        // treat it as unlimited.
        maxCounts[particleIndex] = ((i != -1)? i : Integer.MAX_VALUE);

        // The flag stays true unless the particle's term type is 0. In that case it takes
        // isFixtureGroup of the term. Minimum counts are enforced only where the flag is true.
        boolean isDummy = true;
        if (corpus.getTermTypeOfParticle(particle_index) == 0) {
          int termIndex = corpus.getTermOfParticle(particle_index);
          isDummy = corpus.isFixtureGroup(termIndex);
        }
        wildcardFlags[particleIndex] = isDummy;
      }

      int count = SchemaCorpus._getHeadSubstanceCountOfGroup(this.index, particleIndex, data);
      int start = SchemaCorpus._getHeadSubstanceListOfGroup(this.index, particleIndex, data);
      int backwardCount = SchemaCorpus._getBackwardHeadSubstanceCountOfGroup(this.index, particleIndex, data);

      // For compositor 1, the final state pairs the backward list with the group's whole list,
      // while every other state uses one start and end for both slots. For other compositors, the
      // forward list skips the first backwardCount entries. For example, start 100, count 5 and
      // backwardCount 2 give a backward list of count 5 from 100, and a forward list of count 3
      // from 102 that ends at 107.
      if (compositor == 1) {
        if (particleIndex == particleCount) {
          countStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = count;
          countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] =
            corpus.getHeadSubstanceCountOfGroup(this.index);
          listStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start;
          listStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] =
            corpus.getHeadSubstanceListOfGroup(this.index);
          listEnds[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start+count;
          listEnds[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] =
            listStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET]
            + countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET];
        } else {
          countStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = backwardCount;
          countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = count;
          listStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start;
          listStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = start;
          listEnds[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start+count;
          listEnds[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = start+count;
        }
      } else {
        countStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = count;
        countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = count - backwardCount;
        listStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start;
        listStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = start + backwardCount;
        listEnds[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] = start+count;
        listEnds[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] = start+count+backwardCount;
      }
      // The kind depends on the list's last entry. It is 1 when that entry is not -1, 3 when the
      // list is just one -1, and 2 when it ends in -1 after other entries.
      occurrenceKinds[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] =
        (data[listStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET]
             + (countStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET]-1)]
         == -1 ?
         (countStarts[2*particleIndex+BACKWARD_COMPOSITOR_OFFSET] == 1 ?
          3 :
          2) :
         1);
      occurrenceKinds[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] =
        (data[listStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET]
             + (countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET]-1)]
         == -1 ?
         (countStarts[2*particleIndex+FORWARD_COMPOSITOR_OFFSET] == 1 ?
          3 :
          2) :
         1);
    }

    // Create particle validators if they are model group.
    for (int particleIndex = 0; particleIndex < particleCount; particleIndex++) {
      int base = particleIndex*3;
      particleValidators[base+0] =
        particleValidators[base+1] =
        particleValidators[base+2] = null;

      // A -1 here leaves all three validator slots of the particle null.
      int type = data[particles[particleIndex] + 5];

      if (type == -1)
        continue;

      // Only terms whose data entry is 4 get nested validators; every other term is handled
      // directly in validateGeneral.
      int particleKind = data[type];
      switch (particleKind) {
      case 4:
        // The spare triple after the inherited ranges is rewritten with the state's count, start
        // and end before each create call.
        int range_offset = 3*particleCount2;
        if (compositor == 2) {
          // Validators for the three forward states of this particle.
          for (int state = 2*(particleIndex+1) - FORWARD_COMPOSITOR_OFFSET,
               state_end = state + 3; state < state_end; ++state) {
            int initRange,
              initStart = 0, occurrenceKind;

            // For kind 3, the state's own range is excluded, so initRange is particleCount2.
            // Otherwise it is included, and for kind 1 initStart points at that triple alone.
            if ((occurrenceKind = occurrenceKinds[state]) != 3) {
              particleRanges[range_offset + 0] =
                countStarts[state];
              particleRanges[range_offset + 1] =
                listStarts[state];
              particleRanges[range_offset + 2] =
                listEnds[state];
              initRange = particleCount2 + 1;
              if (occurrenceKind == 1) {
                initStart = particleCount2;
              }
            } else {
              initRange = particleCount2;
            }
            particleValidators[base++] =
              ModelGroupValidator.create(type, this, corpus,
                particleRanges, initStart, initRange);
          }
        } else {
          // This does the same per-state setup for states 2p and 2p+1. A third validator covering
          // only the inherited ranges follows; it is used once the maximum has been reached.
          for (int state = 2*particleIndex + BACKWARD_COMPOSITOR_OFFSET,
               state_end = state + 2; state < state_end; ++state) {
            int initRange,
              initStart = 0,
              occurrenceKind;
            if ((occurrenceKind = occurrenceKinds[state]) != 3) {
              particleRanges[range_offset + 0] =
                countStarts[state];
              particleRanges[range_offset + 1] =
                listStarts[state];
              particleRanges[range_offset + 2] =
                listEnds[state];
              initRange = particleCount2 + 1;
              if (occurrenceKind == 1) {
                initStart = particleCount2;
              }
            } else {
              initRange = particleCount2;
            }
            particleValidators[base++] =
              ModelGroupValidator.create(type, this, corpus,
                particleRanges, initStart, initRange);
          }
          // Add a validator considering all particles.
          particleValidators[base++] =
            ModelGroupValidator.create(type, this, corpus,
              particleRanges, 0, particleCount2);
        }
        break;
      default:
        // Do nothing.
        ;
      }
    }
  }

  /** {@inheritDoc}*/
  protected final void resetState() {
    occurrenceCount = 0;
    // Compositor 1 starts in the forward slot of the final state; other compositors start in state
    // 0.
    currentState = (compositor == 1 ? 2*particleCount+1 : 0);
    super.resetState();
  }

  /**
   * Adds each non -1 entry of the current state's list. Then, unless state is 1, it adds entries
   * from the inherited ranges, innermost first, skipping any already buffered. If the last entry
   * read was -1, or nothing was read, one -1 is appended. For example, the list [7, -1] adds 7 and
   * then -1, and returns 2.
   */
  int collectIndices(ConstantPool.IntBuffer buffer) {
    int count = 0, i = -1;
    int start, group_count;
    for (start = listStarts[currentState], group_count = countStarts[currentState];
         group_count > 0; group_count--) {
      if ((i = data[start++]) != -1) {
        buffer.add(i);
        count++;
      }
    }
    if (super.state != 1) {
      int range_offset = 3*(particleCount2 - 1);
      for (int ii = particleCount2 - 1; ii >= 0; ii--, range_offset -= 3) {
        for (int group_count2 = particleRanges[range_offset + 0],
             start2 = particleRanges[range_offset + 1];
             group_count2 > 0; group_count2--) {
          if ((i = data[start2++]) != -1 && buffer.indexOf(i) < 0) {
            buffer.add(i);
            count++;
          }
        }
      }
    }

    if (i == -1) {
      buffer.add(-1);
      count++;
    }
    return count;
  }

  final int validateGeneral(int localName, String namespaceUri, String localName2,
    String qname, int depth, NamespacePrefixMap namespaces,
    long particleHandle)
    throws SchemaValidatorException
  {
    ValidatorContext context = null;

    // When the particle has not been determined yet.
    if (particleHandle == -1L) {
      // A handle of -1 means the caller has not matched a particle yet, so the current state's
      // list is searched.
      particleHandle = findParticle(countStarts[currentState], listStarts[currentState],
        listEnds[currentState], localName, namespaceUri, localName2);
    }
    if (particleHandle != -1L) {
      // Particle found.
      int prefix = prefixIndexOf(qname, namespaces);

      int particleIndex = particleIndexOf(particleHandle);
      if (compositor == 2) {
        // States 2p+1 and 2p+2 both map to particle p, and state 0 maps to particle 0. Moving to a
        // different particle restarts its count.
        if (particleIndex != (currentState != 0 ? (currentState+1)/2 - 1 : 0)) {
          occurrenceCount = 0;
        }
      }
      int particle = particles[particleIndex];
      int occurrencePointOrImpl = data[particle + 5];
      // For data entry 513 the handle is resolved to the matched element; otherwise the term
      // itself is used.
      int occurrenceElem = (data[occurrencePointOrImpl] == 513 ?
                            resolveIndex(particleHandle) : occurrencePointOrImpl);

      // The post-increment compares the count from before this occurrence. With a maximum of 2,
      // the third occurrence sees 2 == 2 and reports 102 once; later occurrences are not reported.
      if (occurrenceCount++ == maxCounts[particleIndex] &&
          options.reportErrors) {
        report(new SchemaValidatorException(102,
            new String[] {
              nameOf(occurrenceElem),

              String.valueOf(maxCounts[particleIndex]),

              nameOf(this.index),
            }, this.corpus, particle),
            false);
      }

      // Update state.
      if (compositor == 2) {
        // The state is 2(p+1), one lower while below the minimum, or one higher with the count
        // reset once the maximum is reached. For example, with p=0, minimum 1 and maximum 3, the
        // first occurrence gives state 2 and the third gives state 3 with count 0.
        currentState = 2*(particleIndex + 1);
        if (occurrenceCount < minCounts[particleIndex]) {
          currentState--;
        } else if (occurrenceCount >= maxCounts[particleIndex]) {
          currentState++;
          occurrenceCount = 0;
        }
      } else if (compositor == 1) {
        // This uses the forward slot 2p+1, or the backward slot 2p while a checked minimum is
        // unmet. Once the maximum is reached, it moves to 2*particleCount, which selects validator
        // slot 2.
        currentState = 2*particleIndex + FORWARD_COMPOSITOR_OFFSET;
        if (occurrenceCount < minCounts[particleIndex] &&
            wildcardFlags[particleIndex])
          currentState--;
        else if (occurrenceCount >= maxCounts[particleIndex])
          currentState = (2*particleCount);
      }

      // super.state takes the new state's occurrence kind before the child is created.
      resetGroup();
      // Init validator.
      initValidator:
      switch (data[occurrencePointOrImpl]) {
      // processContents values 1 and 2 look for a declaration, first by localName and then through
      // findAttribute in wildcardScope. Only value 2 reports 112 when neither is found.
      case 5:
        {
          int strict = this.corpus.getProcessContentsOfWildcard(occurrenceElem);
          switch (strict) {
          case 1:
          case 2:
            // Try locating the global declaration of the same name.
            if (localName != -1) {
              // passCorpus selects the create overload that also receives the prefix index.
              context = options.passCorpus ?
                (factory.create(localName, depth, prefix, this, false)) :
                (factory.create(localName, depth, this, false));
              break initValidator;
            }
            localName = findAttribute(namespaceUri, localName2, this.wildcardScope);
            if (localName != -1) {
              context = options.passCorpus ?
                (factory.create(localName, depth, prefix, this, false)) :
                (factory.create(localName, depth, this, false));
              break initValidator;
            }
            if (options.reportErrors && strict == 2) {
              report(new SchemaValidatorException(112,
                  new String[] {
                    // Local name.
                    localName2,

                    // Namespace name.
                    namespaceUri,
                  }, this.corpus, occurrenceElem),
                false);
            }
            break;
          default:
            break;
          }
          // No definition found; validate laxly.
          context = factory.create(occurrenceElem, depth, this, false);
          break;
        }
      case 513:
        context = options.passCorpus ?
          (factory.create(occurrenceElem, depth, prefix, this, false)) :
          (factory.create(occurrenceElem, depth, this, false));
        break;
      default:
        if (compositor == 2) {
          // For compositor 2 the slot offset is currentState - (2p+1), so it is 0, 1 or 2 for
          // states 2p+1 to 2p+3. Other compositors use offset 0 or 1 for states 2p and 2p+1.
          context = particleValidators[3*particleIndex + (currentState - (2*particleIndex + 1))].begin(this);
        } else if (currentState == (2*particleCount)) {
          context = particleValidators[3*particleIndex + 2].begin(this);
        } else {
          context = particleValidators[3*particleIndex + (currentState - 2*particleIndex)].begin(this);
        }
        break;
      }
    } else {
      // Unless state is 1, the inherited ranges are searched from the last triple backwards.
      if (super.state != 1) {
        // Look for an enclosing range that accepts this element.
        int i = particleCount2 - 1;
        for (int j = i*3; i >= 0;
             j = (--i)*3) {
          if (findParticle(particleRanges[j + 0],
                           particleRanges[j + 1],
                           particleRanges[j + 2],
                           localName, namespaceUri, localName2) != -1L) {
            break;
          }
        }

        if (i >= 0) {
          // Pop transparent GROUPs and go back to the matching ancestor.
          for (int k = particleCount2; k > i; k--) {
            options.getRoot().finish();
          }
          return (localName != -1) ?
            options.getRoot().validateChildIndex(localName, depth, namespaces) :
            options.getRoot().validateChild(namespaceUri, localName2, qname, depth, namespaces);
        }
      }

      // No particle matched.
      if (options.reportErrors) {
        report(new SchemaValidatorException(111,
          new String[] {
            // Unqualified name.
            localName2,

            // Namespace name.
            namespaceUri,
          }, this.corpus, -1),
          false);
      }
      // Try a substitution group member of this group.
      int substituted = findMember(corpus.getMemberSubstanceCountOfGroup(this.index),
        corpus.getMemberSubstanceListOfGroup(this.index), localName,
        namespaceUri, localName2);
      // A substitution member is used only if its data entry is 513. Otherwise a context is
      // created for localName. Both cases pass true as the final argument.
      if (substituted != -1 && data[substituted] == 513) {
        int prefix = prefixIndexOf(qname, namespaces);
        context = factory.create(substituted, depth, prefix, this, true);
      }
      if (context == null)
        context = factory.create(localName, depth, this, true);
    }

    // The element is validated by index when localName is known, and by its names otherwise.
    return localName != -1 ? context.validateChildIndex(localName, depth, namespaces) :
      context.validateChild(namespaceUri, localName2, qname, depth, namespaces);
  }

  protected final void resetGroup() {
    if (compositor == 1) {
    }

    // collectIndices, validateGeneral and checkGroupEnd read the state set here.
    super.state = occurrenceKinds[currentState];
  }

  /**
   * Check whether this group component can end here.
   */
  protected final void checkGroupEnd()
    throws SchemaValidatorException
  {
    resetGroup();
    // With state 1, the active particle is checked with its current count and each later particle
    // with count 0. Only the first shortfall is reported. For example, an active particle 1 with
    // count 0 and minimum 1 reports particle 1.
    if (compositor == 2) {
      if (super.state == 1) {
        // Find the composing particle and check occurrence count.
        int activeParticle = (currentState != 0 ? (currentState+1)/2 -1 : 0);
        for (int i = activeParticle; i < particleCount; i++) {
          int occurrence_count = 0;
          if (i == activeParticle)
            occurrence_count = occurrenceCount;
          int particle = particles[i];
          int elem = data[particle + 5];
          if (occurrence_count < minCounts[i] && wildcardFlags[i]) {
            report(new SchemaValidatorException(101,
              new String[] {
                nameOf(elem),

                String.valueOf(minCounts[i]),

                nameOf(this.index),
              }, this.corpus, particle),
              false);
            break;
          }
        }
      }
    } else {
      // Here 101 is reported for particle currentState/2 without comparing counts; for example,
      // state 3 reports particle 1.
      if (super.state == 1) {
        // Found undersatisfied occurrence.
        int i = currentState/2;
        {
          int particle = particles[i];
          int elem = data[particle + 5];
          report(new SchemaValidatorException(101,
            new String[] {
              nameOf(elem),

              String.valueOf(minCounts[i]),

              nameOf(this.index),
            }, this.corpus, particle),
            false);
        }
      }
    }
  }

}
